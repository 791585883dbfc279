#!/usr/bin/env python3
# Stand-in for the app's own servers, which cannot be had: the app server (/ci/... JSON calls,
# the legacy RequestConfig calls, /android/... WebView pages, chapter .TDZ files, uploads), the
# book-bar/comment host, the ad-strategy host (/token, /eleven) and the in-house ad SDK host
# (/r, /call, /errmsg). All hosts are answered on one port; the app reaches it through its host
# setting. Python 3 standard library only. Data: data/books.json, data/text/<bookId>.txt (or the file a book names in "text")
# ("## title" starts a chapter), data/site.json (categories, placeholder ads, tasks, pushes, the latest version, fonts,
# the new-user free days), data/fonts (a copy of a font the machine has), data/gifts.json (gift codes), and the feedback
# site's form (/product/).
# Money stays in force: accounts start with no balance and nothing here adds to it (recharge orders stay unpaid), so paid
# chapters and books answer "recharge" (141/149).
# Start: python3 stubs/server/server.py [--port 8765] [--state FILE]  (listens on 127.0.0.1 only)
import argparse, gzip, hashlib, html, io, json, os, random, re, struct, threading, time, zipfile, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
OK, BOOK_END, RECHARGE, PAID_CHAPTER, SESSION_LOST = 100, 121, 141, 149, 152
RECHARGE_PAGE = '/android/recharge_type/'


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f) if name.endswith('.json') else f.read()


SITE = load('site.json')
CATS = {c['id']: c for c in SITE['categories']}
ADS = SITE['ads']
TASKS = {t['id']: t for t in SITE['tasks']}
GIFTS = load('gifts.json')
BOOKS = {}
for b in load('books.json'):
    b['chapters'] = []
    for i, part in enumerate(load('text/%s.txt' % b.get('text', b['id'])).split('## ')[1:], 1):
        name, _, text = part.partition('\n')
        vip = i > b['free'] and (b['price'] > 0 or bool(b.get('onlyWhole')))
        b['chapters'].append({'num': i, 'id': str(int(b['id']) * 1000 + i), 'name': name.strip(), 'vip': vip,
                              'text': '\n'.join(l.strip() for l in text.splitlines() if l.strip()),
                              'price': b['price'] if vip and not b.get('onlyWhole') else 0})
    b['chars'] = sum(len(c['text']) for c in b['chapters'])
    BOOKS[b['id']] = b

# ---------------------------------------------------------------- state


class State:
    def __init__(self, path):
        self.path, self.lock = path, threading.RLock()
        self.d = {k: {} for k in ('users', 'sessions', 'comments', 'likes', 'reads', 'shelves', 'cloud', 'notices', 'owned', 'signs',
                                  'claimed', 'events', 'prefs', 'codes', 'searches', 'tokens', 'credits', 'levelTaken')}
        self.d.update({'replies': [], 'reports': [], 'uploads': [], 'adlog': [], 'seq': 10000, 'next': 100000, 'secret': os.urandom(8).hex()})
        if path and os.path.exists(path):
            with open(path, encoding='utf-8') as f:
                self.d.update(json.load(f))

    def save(self):
        if self.path:
            with open(self.path, 'w', encoding='utf-8') as f:
                json.dump(self.d, f, ensure_ascii=False)

    def next_id(self):
        self.d['seq'] += 1
        return self.d['seq']


ST = None


def today():
    return time.strftime('%Y-%m-%d')


def now_ms():
    return int(time.time() * 1000)


def to_int(v, default=0):
    try:
        return int(v)
    except (TypeError, ValueError):
        return default


def bal(u, k='tadou'):
    return u[k] if u else 0


def log(key, item, keep=500):
    ST.d[key].append(dict(item, time=now_ms()))
    del ST.d[key][:-keep]


def new_user(visitor=True, **kw):
    uid = ST.d['next'] = ST.d['next'] + 1
    u = {'userId': uid, 'username': 'u%d' % uid, 'password': '%06d' % random.randint(0, 999999), 'nickname': '读者%d' % uid,
         'visitor': visitor, 'gender': '', 'email': '', 'birthday': '', 'phone': '', 'tadou': 0, 'taquan': 0, 'score': 0,
         'growth': 0, 'avatar': '', 'platform': {}}
    u.update(kw)
    ST.d['users'][u['username']] = u
    return u


def event(u, kind):
    """Records what a user did today; tasks are computed from these records."""
    if u:
        day = ST.d['events'].setdefault(u['username'], {}).setdefault(today(), [])
        if kind not in day:
            day.append(kind)


def credit(u, source, score, growth):
    u['score'] += score
    u['growth'] += growth
    ST.d['credits'].setdefault(u['username'], []).append({'source': source, 'incomeDate': today(), 'score': score})

# ---------------------------------------------------------------- catalogue


def cover(base, bid):
    return base + '/img/cover/%s.png' % bid


def ad_pic(base, a):
    return base + '/img/ad/%s.png' % a['id']


def book_link(bid):
    return 'tdrouter://reader.example/activity/book_details?bookId=%s' % bid


def group(b):
    return CATS[b['category']]['group']


def bought(u, bid, num):
    if not BOOKS[bid]['chapters'][num - 1]['vip']:
        return True
    owned = ST.d['owned'].get(u['username'], {}).get(bid, []) if u else []
    return 'whole' in owned or num in owned


def buy(u, bid, nums, whole=False):
    """Charges the account for the chapters (or the whole book). Returns (code, message, cost)."""
    b = BOOKS[bid]
    nums = [n for n in nums if 1 <= n <= len(b['chapters']) and not bought(u, bid, n)]
    if whole:
        cost = 0 if bought(u, bid, len(b['chapters'])) else b.get('wholePrice', 0)
    else:
        cost = sum(b['chapters'][n - 1]['price'] for n in nums)
    if not u:
        return SESSION_LOST, '请先登录', cost
    if u['tadou'] < cost:
        return RECHARGE, '余额不足，请充值（需要%d，余额%d）' % (cost, u['tadou']), cost
    u['tadou'] -= cost
    ST.d['owned'].setdefault(u['username'], {}).setdefault(bid, []).extend(['whole'] if whole else nums)
    return OK, '购买成功', cost


def chapter_key(username, bid, num):
    """The key a bought chapter's url carries: the app fetches chapter files without its session (FileUtil.downloadFile)."""
    return hashlib.sha256(('%s|%s|%s|%d' % (ST.d['secret'], username, bid, num)).encode()).hexdigest()[:24]


def chapter_dict(b, c, u=None, base=''):
    owned = bought(u, b['id'], c['num'])
    url = base + '/chapter/%s/%d.TDZ' % (b['id'], c['num'])
    if c['vip'] and owned:
        url += '?user=%s&key=%s' % (quote(u['username']), chapter_key(u['username'], b['id'], c['num']))
    # flag's bit 1 is can read now: without it the app takes a free chapter for an expired time-limited one
    return {'bookId': b['id'], 'chapterId': c['id'], 'chapterName': c['name'], 'chapterNum': c['num'], 'size': len(c['text']),
            'isVipChapter': c['vip'], 'isFree': int(not c['vip']), 'flag': int(owned), 'price': str(c['price']), 'costprice': str(c['price']),
            'needRecharge': int(not owned and bal(u) < (b.get('wholePrice', 0) if b.get('onlyWhole') else c['price'])), 'accountTadou': str(bal(u)), 'accountTaquan': str(bal(u, 'taquan')),
            'isLastChapter': int(c['num'] == len(b['chapters'])), 'isOnlyWhole': int(bool(b.get('onlyWhole'))),
            'wholePrice': b.get('wholePrice', 0), 'chapterUrl': url,
            'userStatus': int(owned), 'md5': hashlib.md5(c['text'].encode()).hexdigest()}


def shelf_book(b, base, u=None):
    """The book in the BookInfo layout (shelf, preset books, legacy calls)."""
    return {'bookId': b['id'], 'bookName': b['title'], 'bookAuthor': b['author'], 'classify': CATS[b['category']]['name'],
            'bookTotalSize': b['chars'], 'chapterTotalSize': len(b['chapters']), 'bookCoverPicUrl': cover(base, b['id']),
            'bookCoverPageUrl': cover(base, b['id']), 'bookStatus': True, 'isSerial': b['serial'],
            'chapterInfo': chapter_dict(b, b['chapters'][0], u, base), 'timeStamp': str(now_ms()), 'canRead': 1}   # canRead 1: may be read aloud


def store_book(b, base):
    """The book in the layout of store lists (category, ranking, search, book page)."""
    cat = CATS[b['category']]['name']
    return {'id': b['id'], 'bookId': b['id'], 'title': b['title'], 'bookName': b['title'], 'authors': b['author'],
            'coverImage': cover(base, b['id']), 'intro': b['intro'], 'numOfChars': b['chars'], 'chapterTotalSize': len(b['chapters']),
            'categoryId': b['category'], 'categoryName': cat, 'secondCategory': cat, 'serial': b['serial'],
            'readingRate': str(popularity(b)), 'limitFree': int(not (b['price'] or b.get('onlyWhole'))), 'url': base + '/android/book/' + b['id']}


def stores(r, books):
    return [store_book(b, r.base) for b in books]


def popularity(b):
    return b['popularity'] + ST.d['reads'].get(b['id'], 0) * 10 + len(ST.d['comments'].get(b['id'], []))


def ranked(books, count_type=1):
    key = {'manPraised': lambda b: len(ST.d['comments'].get(b['id'], [])), 'manNew': lambda b: int(b['id']),
           'sale': lambda b: ST.d['reads'].get(b['id'], 0)}.get(str(count_type), popularity)
    return sorted(books, key=lambda b: (-key(b), b['id']))


def search(word):
    w = (word or '').strip().lower()
    hits = [(5 * (w in b['title'].lower()) + 3 * (w in b['author'].lower()) + 2 * any(w in t for t in b['tags']) + (w in b['intro']), b)
            for b in BOOKS.values()] if w else []
    return [b for s, b in sorted(hits, key=lambda h: (-h[0], -popularity(h[1]))) if s]


def find_chapter(b, cid=None, num=None):
    c = next((c for c in b['chapters'] if cid and c['id'] == str(cid)), None)
    n = to_int(num, 1) or 1
    return c or (b['chapters'][n - 1] if 1 <= n <= len(b['chapters']) else None)


def page_of(items, page, size=10):
    page, pages = max(1, to_int(page, 1)), max(1, (len(items) + size - 1) // size)
    return items[(page - 1) * size: page * size], page, pages


def comments_of(bid):
    return sorted(ST.d['comments'].get(bid, []), key=lambda c: -c['time'])


def comment_dict(c, u=None):
    likes, cid = ST.d['likes'].get(str(c['id']), []), str(c['id'])
    return {'commentId': cid, 'id': cid, 'nickname': c['nickname'], 'userHeadImage': '', 'isAuthor': False, 'comment': c['content'],
            'commentTitle': c.get('title', ''), 'isTop': False, 'isTip': False, 'isHighLight': len(likes) >= 3, 'tipTadou': 0,
            'submitDate': time.strftime('%Y-%m-%d %H:%M', time.localtime(c['time'] / 1000)), 'zanCount': len(likes),
            'zanStatus': bool(u and u['username'] in likes), 'replyCount': sum(x['commentId'] == cid for x in ST.d['replies']),
            'detailUrl': '/android/comment?commentId=' + cid}


def tdz(text):
    """The layout GzipTextLoader reads: 4+4 bytes, 8 bytes (version length, LE), version, 8 skipped,
    8 bytes (read buffer size, LE), then GZIP of the UTF-16LE text."""
    return b'TDZ\0' + struct.pack('<IQ', 1, 4) + b'TDZ1' + struct.pack('<QQ', len(text), 8192) + \
        gzip.compress(text.encode('utf-16-le'))


def png(rgb, w=120, h=160):
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress((b'\0' + bytes(rgb) * w) * h)) + chunk(b'IEND', b'')

# ---------------------------------------------------------------- requests


class Req:
    def __init__(self, h):
        self.h = h
        u = urlsplit(re.sub(r'^/+', '/', h.path))
        self.path = u.path
        self.q = {k: v[0] for k, v in parse_qs(u.query, keep_blank_values=True).items()}
        self.body = h.rfile.read(int(h.headers.get('Content-Length') or 0))
        self.json, ctype = None, h.headers.get('Content-Type', '')
        if 'x-www-form-urlencoded' in ctype:
            self.q.update({k: v[0] for k, v in parse_qs(self.body.decode('utf-8', 'replace'), keep_blank_values=True).items()})
        elif 'json' in ctype:
            try:
                self.json = json.loads(self.body.decode('utf-8'))
            except ValueError:
                pass
        self.base = 'http://' + (h.headers.get('Host') or '127.0.0.1:%d' % h.server.server_port)
        m = re.search(r'sessionid=([^;\s]*)', h.headers.get('Cookie') or '')   # header names are case-insensitive
        self.sid = (m.group(1) if m else '') or h.headers.get('sessionid') or self.q.get('sessionid', '')
        self.user = ST.d['users'].get(ST.d['sessions'].get(self.sid, ''))
        self.lost = bool(self.sid) and self.user is None
        self.me = self.user['username'] if self.user else 'device:' + h.headers.get('X-Client', '')[:64]

    def get(self, *names):
        return next((self.q[n] for n in names if n in self.q), '')


def env(data=None, code=OK, message='ok'):
    return {'code': code, 'message': message, 'data': data}


ROUTES = {}


def route(*paths, login=False, book=None):
    """Registers f for paths; login: needs a session user; book: names of the book id parameter (f gets the book)."""
    def deco(f):
        def run(r):
            if login and not r.user:
                return env(None, SESSION_LOST, '登录已失效' if r.lost else '请先登录')
            if book:
                b = BOOKS.get(r.get(*book))
                return f(r, b) if b else env(None, 177, '书籍不存在')
            return f(r)
        for p in paths:
            ROUTES[p.rstrip('/')] = run
        return f
    return deco

# ---- accounts (legacy RequestConfig)


def user_info(r, u, sid='', with_password=False):
    return {'username': u['username'], 'nickname': u['nickname'], 'sessionId': sid, 'password': u['password'] if with_password else '',
            'accountBalance': str(u['tadou']), 'isBunding': '1' if u['phone'] else '0', 'serialNumber': u['phone'],
            'rechargeUrl': r.base + RECHARGE_PAGE, 'myAccountURL': r.base + '/android/account/',
            'forgotPsdUrl': r.base + '/android/findPassword/', 'expireTime': 0, 'userId': u['userId']} | free_period_of(u)


def free_period_of(u):
    """The new-user reward of a registered account (no visitor): SITE's newUserFreeDays from its start; the dialog once."""
    age = int((time.time() - u.setdefault('created', time.time())) / 86400)
    left = 0 if u['visitor'] else max(0, SITE['newUserFreeDays'] - age)
    show = int(left > 0 and not u.get('freeShown'))
    u['freeShown'] = u.get('freeShown') or bool(show)
    return {'isAndroid40User': int(left > 0), 'isShowFreePeriodDialog': show, 'freePeriodDays': left}


def login_reply(r, u, with_password=False):
    sid = hashlib.md5(('%s%s%s' % (u['username'], time.time(), random.random())).encode()).hexdigest()
    ST.d['sessions'][sid] = u['username']
    tabs = [{'id': i, 'title': t, 'tabPath': p, 'tabUrl': r.base + '/android/%s/' % p, 'isFlushPage': False}
            for i, t, p in ((1, '书城', 'channel'), (2, '发现', 'discover'))] + [{'id': 3, 'title': '书吧', 'tabPath': 'bookbar',
                                                                            'tabUrl': r.base + '/communitytopic/index', 'isFlushPage': False}]
    return env({'userInfo': user_info(r, u, sid, with_password), 'tabInfoList': tabs})


def by_name(name):
    return ST.d['users'].get(name) or next((x for x in ST.d['users'].values() if name and x['phone'] == name), None)


@route('/ci/user/register')
def register(r):
    u = r.user or new_user()
    return login_reply(r, u, with_password=u['visitor'])


@route('/ci/user/login')
def login(r):
    u = by_name(r.get('username'))
    if not u:
        return env(None, 167, '账号不存在')
    return login_reply(r, u) if u['password'] == r.get('password') else env(None, 168, '密码错误')   # the app counts 168 as a wrong password


@route('/ci/user/platformLogin')
def platform_login(r):
    if not r.get('openid'):
        return env(None, 171, '授权失败')
    key = '%s:%s' % (r.get('platform'), r.get('openid'))
    u = next((x for x in ST.d['users'].values() if key in x['platform']), None)
    if not u:
        u = new_user(visitor=False, nickname=r.get('nickname') or '读者')
        u['platform'][key] = r.get('nickname')
    return login_reply(r, u)


@route('/ci/user/setPassword')
def set_password(r):
    u = r.user
    if r.get('reset') == 'false':   # find password: the phone's account, its code checked just before
        u = by_name(r.get('username'))
        if not u or not ST.d['codes'].pop('verified:' + u['phone'], None):
            return env(None, 175, '请先验证手机')
    elif u and ST.d['codes'].pop('verified:' + r.get('username'), None):   # register: a visitor's account takes the checked phone, a registered one makes a new account
        u = u if u['visitor'] else new_user()
        u['phone'] = r.get('username')
    if not u:
        return env(None, SESSION_LOST, '请先登录')
    if len(r.get('password')) < 6:
        return env(None, 163, '密码至少6位')
    u['password'], u['visitor'] = r.get('password'), False
    return login_reply(r, u)


@route('/ci/user/changePassword', login=True)
def change_password(r):
    if r.user['password'] != r.get('oldPassword'):
        return env(None, 162, '原密码错误')
    r.user['password'] = r.get('newPassword')
    return env({})


@route('/ci/user/sendCode')
def send_code(r):
    phone = r.get('phone', 'phone_number')
    if not re.fullmatch(r'\d{11}', phone):
        return env(None, 163, '手机号格式错误')
    ST.d['codes'][phone] = code = '%04d' % random.randint(0, 9999)
    print('[sms] code for %s: %s' % (phone, code), flush=True)   # no SMS gateway: the code is shown here
    return env({})


@route('/ci/user/verifyPhone', '/ci/user/bind/userphone')
def verify_phone(r):
    phone, code, u = r.get('phone', 'phone_number'), r.get('code', 'captcha'), r.user
    if not code or ST.d['codes'].get(phone) != code:
        return env(None, 164, '验证码错误')
    if r.get('type') == '1' and not by_name(phone):
        return env(None, 166, '号码未绑定账号')
    del ST.d['codes'][phone]
    ST.d['codes']['verified:' + phone] = 1
    if u and (r.get('type') in ('2', '') or r.path.endswith('userphone')):
        if any(x['phone'] == phone and x is not u for x in ST.d['users'].values()):
            return env(None, 162, '手机号已绑定其他账号')
        u['phone'], u['visitor'] = phone, False   # a bound account is a registered one
    info = user_info(r, u, r.sid) if u else {}
    return env({'userInfo': info} if r.path.endswith('verifyPhone') else info)

# ---- profile, space, preferences


@route('/ci/userinfo/myinfo', login=True)
def my_info(r):
    u = r.user
    return env({k: u[k] for k in ('username', 'gender', 'email', 'birthday', 'phone', 'userId')} |
               {'nickName': u['nickname'], 'userImage': avatar(r), 'cellPhone': u['phone']})


@route('/ci/userinfo/editinfo', login=True)
def edit_info(r):
    if 'nickname' in r.q and not r.q['nickname'].strip():
        return env(None, 102, '昵称不能为空')   # UserProfileSaveCallback marks the nickname on 102 with 昵称
    for k in ('gender', 'nickname', 'email', 'birthday'):
        if k in r.q:
            r.user[k] = r.q[k]   # gender as the app sends it, M or F
    if r.user['nickname'] and r.user['gender']:
        event(r.user, 'profile')
    return env({})


@route('/ci/userinfo/savePhoto', login=True)
def save_photo(r):
    log('uploads', {'user': r.me, 'kind': 'avatar', 'size': len(r.body)}, 200)
    r.user['avatar'] = 'set'
    return env({'userImage': avatar(r)}, OK, '头像上传成功')   # FileUploadBean reads data.userImage; ClipUploadCallBack shows the message


def avatar(r):
    return r.base + '/img/avatar/%s.png' % (r.user['username'] if r.user and r.user['avatar'] else 'x')


def level(u):
    g = bal(u, 'growth')
    return max(i for i, x in enumerate(LEVELS) if g >= x)


LEVELS = [0, 50, 100, 200, 400, 800]


@route('/ci/userinfo/mySpace')
def my_space(r):
    u = r.user
    m = {'nickName': u['nickname'] if u else '游客', 'userImage': avatar(r), 'userStatus': int(bool(u and not u['visitor'])),
         'isPerfect': int(bool(u and u['nickname'] and u['gender'])), 'cellPhone': u['phone'] if u else '', 'vip': False,
         'vipLevelString': 'V%d' % level(u), 'growUpLev': str(level(u)), 'tecent_wx': '', 'tecent_qq': '', 'sina_weibo': ''}
    m.update({k.split(':')[0]: v for k, v in (u['platform'].items() if u else [])})
    return env({'userMap': m, 'myCommentsUrl': r.base + '/android/myComments/', 'myFavoriteUrl': r.base + '/android/myFavorite/',
                'medalsUrl': r.base + '/android/level/info/'})


@route('/ci/space/userSpace/first', '/ci/space/userSpace/second', '/ci/space/userSpace/fourth')
def space(r):
    u = r.user
    common = {'login': bool(u and not u['visitor']), 'userId': u['userId'] if u else 0, 'growUpLev': level(u)}
    if r.path.endswith('second'):   # the app shows the level-up dialog when the level rose and showGrowDialog is 1
        return env(common | {'attendanceNum': len(ST.d['signs'].get(r.me, [])), 'showGrowDialog': 1})
    if r.path.endswith('fourth'):
        return env({'lastUnreadMessageTime': max([x['time'] for x in ST.d['replies'] if x['toUser'] == r.me] or [0])})
    return env(common | {'userImage': avatar(r), 'nickName': u['nickname'] if u else '', 'visitorNickName': '游客', 'pushInfoList': [],
                         'accountUrl': r.base + '/android/account/', 'rechargeUrl': r.base + RECHARGE_PAGE,
                         'messageUrl': r.base + '/android/message/', 'firstRechargeMsg': '', 'vip': False,
                         'taDouAndTaQuan': '%d塔豆 %d塔券' % (bal(u), bal(u, 'taquan')), 'vipLevelString': 'V%d' % level(u)})


@route('/ci/space/userSpace/third')
def space_third(r):   # reader ad settings and switches
    return env({'readerPageAdFreq': 5, 'readerPageAdStyle': 1, 'readerPageAdSource': 0, 'readerPageAdTime': 3, 'readerChapterAdSource': 0,
                'readerChapterAdFreq': 2, 'thirdAdSwitch': True, 'isSpecifyUser': True, 'startSwitch': 1, 'readerSwitch': 1,
                'bookDetailsSwitch': 1, 'gameCenterSwitch': 0, 'noticeUrl': '', 'notice': ''})


@route('/ci/v40user/free/period', login=True)
def free_period(r):
    return env(free_period_of(r.user))


@route('/ci/userinfo/setReadLike', '/ci/userGenes', '/ci/community/userPersonalSet', '/ci/push/settings')
def set_prefs(r):
    p = ST.d['prefs'].setdefault(('push:' if 'push' in r.path else '') + r.me, {})
    p.update({k: v for k, v in r.q.items() if k != 'sessionid'})
    event(r.user, 'push' if 'push' in r.path else 'prefs')
    return env(p)


@route('/ci/user/adControl')
def ad_control(r):
    return env({'platformSwitchList': [{'positionType': int(t), 'platform': p} for t, p in SITE['adPlatforms'].items()]})


@route('/ci/user/account/get')
def account(r):
    return env({'account': {'tadou': bal(r.user), 'taquan': bal(r.user, 'taquan'), 'balance': bal(r.user)}})

# ---- books and chapters


@route('/ci/presetBooks')
def preset(r):
    return env({'booksInfo': [shelf_book(b, r.base, r.user) for b in BOOKS.values() if b.get('preset')]})


@route('/ci/book/detail', book=('bookId', 'book_id'))
def book_detail(r, b):
    return env(shelf_book(b, r.base, r.user))


@route('/ci/bookshelf/updates')
def shelf_updates(r):
    return env({'list': [shelf_book(BOOKS[i], r.base, r.user) for i in r.get('bookIds').split(',') if i in BOOKS]})


def neighbours(r, b):
    others = [x for x in ranked(BOOKS.values()) if x is not b]
    return {'authorOtherBooks': stores(r, [x for x in others if x['author'] == b['author']]),
            'similarBooks': stores(r, [x for x in others if x['category'] == b['category']] or others[:3]),
            'relatedBooksList': book_lists(r)}


@route('/ci/book/info', book=('bookId',))
def book_info(r, b):
    items, page, pages = page_of(comments_of(b['id']), r.get('page'))
    whole = int(bool(b.get('onlyWhole')))
    last, url = b['chapters'][-1], r.base + '/android/book/%s' % b['id']
    detail = store_book(b, r.base) | {'chapterInfo': chapter_dict(b, last, r.user, r.base), 'isOnlyWhole': whole,
                                      'commentCount': len(comments_of(b['id'])), 'price': b['price'], 'bookPartsCount': len(b['chapters']),
                                      'newPartTitle': last['name'], 'newPartId': last['id'], 'newPartNum': last['num'], 'newPartIsCharge': last['vip'],
                                      'newPartUpdateDate': today(), 'whole': bool(whole), 'onlyWholePrice': b.get('wholePrice', 0),
                                      'vipPrice': b.get('wholePrice', 0), 'wholePrice': b.get('listPrice', 0), 'totalView': str(popularity(b)),
                                      'commentUrl': r.base + '/android/bookFriendComment?bookId=' + b['id'], 'hbookDetailUrl': url,
                                      'tipUrl': r.base + '/android/tip?bookId=' + b['id'], 'free': not (b['price'] or whole), 'authorUrl': r.base + '/android/author?author=' + quote(b['author'])}
    return env(neighbours(r, b) | {'bookInfo': detail, 'commentList': [comment_dict(c, r.user) for c in items],
                                   'comment100More': len(comments_of(b['id'])) > 100, 'hasNextPage': page < pages, 'nextPageNO': page + 1,
                                   'ms': None, 'level': True, 'binding': bool(r.user and r.user['phone']), 'isOnlyWhole': whole})


@route('/ci/book/info/endPage520', book=('bookId',))
def end_page(r, b):
    comments = comments_of(b['id'])
    items, page, pages = page_of(comments, r.get('page'))
    return env(neighbours(r, b) | {'commentInfo': {'commentList': [comment_dict(c, r.user) for c in items], 'commentCount': len(comments),
                                                   'commentUrl': r.base + '/android/bookFriendComment?bookId=' + b['id']},
                                   'communityInfo': [{'communityUrl': r.base + '/android/comment?commentId=%d' % c['id']} for c in comments],   # the book's posts, as the community's search keeps them
                                   'hasNextPage': page < pages, 'ms': None, 'isSerial': b['serial'],
                                   'tipUrl': r.base + '/android/tip?bookId=' + b['id']})


@route('/ci/book/newcomment/list')
def comment_list(r):
    items, page, pages = page_of(comments_of(r.get('bookId')), r.get('nextPageNO') or r.get('page'))
    return env({'commentList': [comment_dict(c, r.user) for c in items], 'hasNext': page < pages})


def add_comment(r, bid, content, title=''):
    """Stores a comment; returns it, or an error envelope (which has 'code')."""
    if not r.user:
        return env(None, SESSION_LOST, '请先登录')
    if bid not in BOOKS:
        return env(None, 177, '书籍不存在')
    if len(content.strip()) < 2:
        return env(None, 140, '评论内容太短')
    c = {'id': ST.next_id(), 'user': r.me, 'nickname': r.user['nickname'], 'content': content.strip(), 'title': title,
         'chapterId': r.get('chapterId'), 'time': now_ms()}
    ST.d['comments'].setdefault(bid, []).append(c)
    event(r.user, 'comment')
    return c


@route('/ci/book/newcomment/addBookComment')
def add_book_comment(r):
    c = add_comment(r, r.get('bookId'), r.get('commentContent'), r.get('commentTitle'))
    return c if 'code' in c else env({'discordTitle': c['title'], 'discordContent': c['content'], 'commentId': str(c['id'])})


@route('/ci/book/comment/add')
def legacy_comment(r):
    c = add_comment(r, r.get('bookId'), r.get('content'))
    return c if 'code' in c else env(comment_dict(c, r.user))


@route('/ci/comment/like/zan', login=True)
def like(r):
    likes = ST.d['likes'].setdefault(r.get('id'), [])
    if r.get('operate') == '0' and r.me in likes:
        likes.remove(r.me)
    elif r.get('operate') != '0' and r.me not in likes:
        likes.append(r.me)
    return env({'zanCount': len(likes), 'zanStatus': r.me in likes})


@route('/ci/user/addUserNotice', login=True)
def add_notice(r):
    n = ST.d['notices'].setdefault(r.me, [])
    if r.get('bookId') not in n:
        n.append(r.get('bookId'))
    return env({'count': len(n)})


@route('/ci/book/info/share', book=('book_id',))
def share(r, b):   # the share text comes as code 200's message (GameShareRequestCallback)
    return env(None, 200, '《%s》%s' % (b['title'], b['intro']))


@route('/ci/bookPartError/addError', '/ci/chapter/error/report', '/ci/appDownload/log')
def report(r):
    log('reports', {'path': r.path, 'params': r.q})
    return env({'count': len(ST.d['reports'])})


@route('/ci/qingmeng/book/directory/list', '/ci/book/directory', book=('book_id', 'bookId'))
def directory(r, b):
    cs = [chapter_dict(b, c, r.user, r.base) for c in b['chapters']][::-1 if r.get('sort') == '1' else 1]
    return env({'chapters': cs, 'list': cs, 'bookId': b['id'], 'chapterTotalSize': len(cs)})


@route('/ci/book/batch/list', book=('book_id',))
def batch_list(r, b):
    u = r.user
    return env({'bookInfo': shelf_book(b, r.base, u), 'chapters': [chapter_dict(b, c, u, r.base) | {'resourceType': 0, 'resourceUrl': '',
                                                                                                  'status': -1 if c['vip'] and not bought(u, b['id'], c['num']) else 0}
                                                                   for c in b['chapters']],
                'discounts': [], 'domain': r.base, 'firstRechargeMsg': '', 'isOnlyWhole': int(bool(b.get('onlyWhole'))),
                'onlyWholePrice': b.get('wholePrice', 0), 'tadou': bal(u), 'taquan': bal(u, 'taquan'),
                'userStatus': int(bool(u and not u['visitor'])), 'vipPrice': b['price'], 'wholePrice': b.get('wholePrice', 0), 'activity': False})


def chapter_nums(r, b):
    ids = r.get('chapterIds').split(',')
    return [c['num'] for c in b['chapters'] if c['id'] in ids]


@route('/ci/book/batch/freeToLog', book=('book_id',))
def free_to_log(r, b):
    nums = chapter_nums(r, b)
    if any(not bought(r.user, b['id'], n) for n in nums):
        return env(None, RECHARGE, '含有未购买的章节')
    return env({'count': len(nums)})


@route('/ci/book/batch/checkPay', book=('book_id',))
def check_pay(r, b):
    code, msg, cost = buy(r.user, b['id'], chapter_nums(r, b))
    return env({'account': bal(r.user), 'discountTadou': 0, 'discountValue': 0, 'sum': cost}, code, msg)


@route('/ci/chapters/getOrderConfirm', book=('bookId',))
def order_confirm(r, b):
    u = r.user
    left = [c for c in b['chapters'] if c['num'] >= to_int(r.get('chapterNum'), 1) and not bought(u, b['id'], c['num'])]
    if 'buyType' in r.q:   # buyType = number of chapters of the chosen option
        part = left[:max(1, to_int(r.get('buyType'), 1))]
        price = sum(c['price'] for c in part)
        return env({'orderCount': len(part), 'price': str(price), 'oriPrice': str(price), 'isSale': 0, 'isVip': 0,
                    'isEnoughTadou': int(bal(u) >= price)})
    opts = sorted({n for n in (1, 10, 50) if n < len(left)} | {len(left)} - {0})
    return env({'accountTadou': bal(u), 'accountTaquan': bal(u, 'taquan'), 'canBuyMostPart': len(left), 'canBuyNums': len(left),
                'price': str(sum(c['price'] for c in left)),
                'discountDataList': [{'buyType': n, 'type': '1,,%d' % n, 'text': '后%d章' % n, 'supText': '', 'tag': ''} for n in opts]})


@route('/ci/subscribe/chapterSubscribe', book=('bookId',))
def chapter_subscribe(r, b):
    c = find_chapter(b, r.get('partId'))
    nums = [x['num'] for x in b['chapters'] if x['num'] >= (c['num'] if c else 1)][:max(1, to_int(r.get('orderCount'), 1))]
    code, msg, cost = buy(r.user, b['id'], nums)
    return env({'cost': cost, 'rechargeUrl': r.base + RECHARGE_PAGE}, code, msg)


@route('/ci/wholeBookPay/getOrderConfirm', book=('bookid', 'bookId'))
def whole_confirm(r, b):
    price = b.get('wholePrice', sum(c['price'] for c in b['chapters']))
    return env({'price': str(price), 'oriPrice': str(b.get('listPrice', price)), 'accountTadou': bal(r.user), 'accountTaquan': bal(r.user, 'taquan'),
                'isEnoughTadou': int(bal(r.user) >= price), 'bookTitle': b['title'], 'numOfChars': '%.2f' % (b['chars'] / 10000)})   # in 万


@route('/ci/subscribe/book', '/ci/subscribe/chapter', book=('bookId',))
def legacy_subscribe(r, b):
    c = find_chapter(b, r.get('chapterId'))
    code, msg, cost = buy(r.user, b['id'], [c['num']] if c else [], whole=r.path.endswith('book'))
    return env({'rechargeUrl': r.base + RECHARGE_PAGE, 'tip': msg}, code, msg)


@route('/ci/recharge/order')
def recharge(r):   # no payment channel exists here, so no order can be paid and no balance is ever added
    return env({'showLoginDialog': r.user is None}, 140, '当前环境不支持充值')


@route('/ci/recharge/getRechargeType')
def recharge_types(r):
    types = [{'type': t, 'infotext': n, 'url': ''} for t, n in ((6001, '支付宝'), (3011, 'QQ钱包'), (6004, '微信'))]   # as RechargeMoneyItemClickListener reads them
    return env({'nativeList': types, 'webList': []})


@route('/ci/recharge/getAmountList')
def recharge_amounts(r):
    # a row shows showText, giftTaquan (as text: no gift here) and money+元: what the amount buys, its gift, its price
    return env({'amountList': [{'money': m, 'showText': '%d塔豆' % (int(m) * 100), 'giftTaquan': ''} for m in ('6', '30', '50', '100')]})


@route('/ci/recharge/createOrder', '/ci/recharge/checkOrder', login=True)
def recharge_order(r):   # an order is made for the pay channel to pay; no channel pays here, so it stays unpaid
    orders = ST.d.setdefault('orders', {})
    if r.path.endswith('checkOrder'):
        o = orders.get(r.get('orderid'))
        return env(None, 101, '订单未支付' if o else '订单不存在')
    oid = str(ST.next_id())
    orders[oid] = {'user': r.me, 'type': r.get('type'), 'money': r.get('money'), 'paid': False}
    ts, nonce = str(int(time.time())), hashlib.md5(oid.encode()).hexdigest()
    return env({'orderid': oid, 'payInfo': 'out_trade_no=%s&total_fee=%s' % (oid, r.get('money')), 'timeStamp': ts, 'nonce': nonce,
                'nonceStr': nonce, 'tokenId': oid, 'prepayId': oid, 'appId': '', 'bargainorId': '', 'sign': nonce,
                'partnerId': 'YOUR_WECHAT_MERCHANT_ID',   # WeChat pay's merchant, as the app's AppConstants.wechatMerchantId names it
                'sigType': 'HMAC-SHA1', 'pubAcc': '', 'pubAccHint': '', 'serialNumber': oid, 'prepaydetails': 'Sign=WXPay'})


@route('/ci/user/checkPhone')
def check_phone(r):   # -1: the number has no account yet
    return env(None, OK, '该手机号已注册') if by_name(r.get('phone')) else env(None, -1, '该手机号未注册')


def book_lists(r, word=''):
    lists = []
    for c in SITE['categories']:
        books = [b for b in ranked(BOOKS.values()) if b['category'] == c['id'] and word in b['title'] + c['name']]
        if books:
            lists.append({'id': str(c['id']), 'title': c['name'], 'bookTitle': books[0]['title'], 'bookCount': len(books),
                          'bookCoverImageList': [cover(r.base, b['id']) for b in books[:3]], 'favoritesCount': sum(map(popularity, books)),
                          'detailUrl': r.base + '/android/book/%s/' % books[0]['id'], 'recommendation': books[0]['intro']})
    return lists


@route('/ci/selectedBook/list', '/ci/selectedBook/search')
def selected_lists(r):
    lists = book_lists(r, r.get('keyword'))
    if r.get('sortType') in ('1', '2'):   # 1 最新 (the newest list first), 2 最热 (the most favoured first)
        lists.sort(key=lambda x: -int(x['id']) if r.get('sortType') == '1' else -x['favoritesCount'])
    items, page, pages = page_of(lists, r.get('pageNo'))
    return env({'count': len(lists), 'selectedBookCount': len(items), 'selectedBooks': items, 'hasNextPage': page < pages})


@route('/ci/chapter/canRead', book=('bookId',))
def can_read(r, b):
    c = find_chapter(b, r.get('chapterId'), r.get('chapterNum'))
    if not c:
        return env(None, BOOK_END, '已是最后一章')
    ok = bought(r.user, b['id'], c['num'])
    return env({'canRead': int(ok), 'chapterInfo': chapter_dict(b, c, r.user, r.base)}, OK if ok else PAID_CHAPTER, 'ok' if ok else '本章需要购买')


@route('/ci/chapter/text', book=('bookId',))
def chapter_text(r, b):
    c, cs, u = find_chapter(b, r.get('chapterId'), r.get('chapterNum')), b['chapters'], r.user
    if not c:
        return env({'bookInfo': shelf_book(b, r.base, u), 'chapterInfo': chapter_dict(b, cs[-1], u, r.base),
                    'bookEndInfo': '连载中' if b['serial'] else '已完结'}, BOOK_END, '已经是最后一章了')
    if r.get('autoPay') == 'true':
        buy(u, b['id'], [c['num']])
    data = {'bookInfo': shelf_book(b, r.base, u) | {'num': c['num']}, 'chapterInfo': chapter_dict(b, c, u, r.base), 'adID': '',
            'chapterPreAdURL': '', 'chapterEndAdURL': '', 'isCleanAD': False, 'rechargeUrl': r.base + RECHARGE_PAGE,
            'nextChapterID': cs[c['num']]['id'] if c['num'] < len(cs) else '', 'preChapterID': cs[c['num'] - 2]['id'] if c['num'] > 1 else ''}
    if not bought(u, b['id'], c['num']):
        data['chapterInfo'].update(chapterUrl='', chapterType=2)   # ChapterInfo.CHAPTER_ORDER: the reader's buy page
        return env(data, PAID_CHAPTER, '本章为付费章节，余额不足请充值')
    ST.d['reads'][b['id']] = ST.d['reads'].get(b['id'], 0) + 1
    event(u, 'read')
    return env(data)


def day_ms(day):
    return int(time.mktime(time.strptime(day, '%Y-%m-%d')) * 1000)


RED = {int(b) * 1000 + p['chapterNum']: p for b, ps in SITE['redPackets'].items() for p in ps}


def red_live(pid):
    return pid in RED and day_ms(RED[pid]['start']) <= now_ms() < day_ms(RED[pid]['end'])


@route('/ci/chapter/red/bag/list', '/ci/red/packet/backpic')
def red_packets(r):   # the chapter packets of site.json; opening one gives credit points, never balance
    pic = {'id': 1, 'openPic': r.base + '/img/pic/open.png', 'sealPic': r.base + '/img/pic/seal.png', 'href': r.base + '/android/free/',
           'hrefText': '去看免费书'}
    chapters = [{'chapterNum': p['chapterNum'], 'startTime': day_ms(p['start']), 'endTime': day_ms(p['end'])}
                for p in SITE['redPackets'].get(r.get('bookId'), [])]
    return env({'chapterImg': pic, 'chapterList': chapters} if 'bag' in r.path else pic)


@route('/ci/red/packet/chapter')
def chapter_red_packet(r):
    pid = to_int(r.get('bookId')) * 1000 + to_int(r.get('chapterNum'))
    drawn = pid in ST.d.get('redDrawn', {}).get(r.me, [])
    return env({'packetid': pid if red_live(pid) and not drawn else 0, 'nextMayBeCanGet': 0})


@route('/ci/red/packet/draw')
def draw_red_packet(r):   # status -1 expired or unknown, 1 received, 3 received before; the points go to an account
    pid, drawn = to_int(r.get('packetid')), ST.d.setdefault('redDrawn', {}).setdefault(r.me, [])
    if not red_live(pid) or pid in drawn:
        return env({'status': 3 if pid in drawn else -1, 'receive_num': 0, 'type': ''})
    drawn.append(pid)
    if r.user:
        credit(r.user, '章节红包', RED[pid]['score'], 0)
    return env({'status': 1, 'receive_num': RED[pid]['score'], 'type': '积分'})


@route('/ci/bookshelfBook/upload')
def shelf_upload(r):
    ids = ST.d['shelves'][r.me] = [i for i in r.get('bookIds').split(',') if i in BOOKS]
    return env({'showTab': 'tab0' if r.user and not ST.d['events'].get(r.me) else 'tab1', 'count': len(ids)})


@route('/ci/bookshelf/cloud/backup', login=True)
def cloud_backup(r):
    if 'cloudBookShelfList' in r.q:
        try:
            sent = json.loads(r.q['cloudBookShelfList'])   # the app sends {"cloudBookShelfList": [...]}, the books read since its last backup
            kept = {x['bookId']: x for x in ST.d['cloud'].get(r.me, []) + (sent.get('cloudBookShelfList', []) if isinstance(sent, dict) else sent)}
            ST.d['cloud'][r.me] = list(kept.values())
        except ValueError:
            return env(None, 140, '数据格式错误')
    return env({'cloudBookShelfList': ST.d['cloud'].get(r.me, [])})


@route('/ci/selectedBook/mySelectedBooks')
def my_selected(r):   # my lists: the lists that hold a book of my shelf or my cloud shelf
    ids = ST.d['shelves'].get(r.me, []) + [x.get('bookId') for x in ST.d['cloud'].get(r.me, [])]
    mine = {BOOKS[i]['category'] for i in ids if i in BOOKS}
    lists = [x for x in book_lists(r) if int(x['id']) in mine]
    items, page, pages = page_of(lists, r.get('pageNo'))
    return env({'count': len(lists), 'selectedBookCount': len(items), 'selectedBooks': items, 'hasNextPage': page < pages})


@route('/ci/operate/book_index')
def book_index(r):
    return env({'modules': [{'name': g, 'bookList': stores(r, [b for b in ranked(BOOKS.values()) if group(b) == g])}
                            for g in ('male', 'female', 'publish')]})


@route('/ci/font/list', '/ci/font/pay')
def fonts(r):
    f = next((x for x in SITE['fonts'] if str(x['fontId']) == r.get('font_id')), None)
    if r.path.endswith('pay') and (not f or f['price'] > bal(r.user)):
        return env(None, RECHARGE if f else 140, '余额不足，请充值' if f else '字体不存在')
    if r.path.endswith('pay') and r.user:
        r.user['tadou'] -= f['price']
    return env({'fontList': [dict(x, url=r.base + '/font/' + x['file'], hashFontName='%s#%d' % (x['file'][:-4], x['fontId']),
                                  fileLengthString='%.2fM' % (os.path.getsize(os.path.join(DATA, 'fonts', x['file'])) / 1048576))
                             for x in SITE['fonts']]})

# ---- categories, ranking, search


@route('/ci/categories/firstLevel')
def first_level(r):
    def cats(g):
        return {'categoriesList': [{'categoryId': c['id'], 'categoryName': c['name'], 'info': '%d本' % sum(b['category'] == c['id'] for b in BOOKS.values()),
                                    'image': next((cover(r.base, b['id']) for b in BOOKS.values() if b['category'] == c['id']), '')}
                                   for c in SITE['categories'] if c['group'] == g]}
    return env({'maleCategories': cats('male'), 'femaleCategories': cats('female'), 'publishCategories': cats('publish'), 'quadraticElement': cats('acg')})


def tags_of(r):
    return sorted({t for b in in_category(r) for t in b['tags']})


def filtered(r, books):   # the app's tab ids: status 1 完结 2 连载; price 1 免费 2 收费; chars bands 1-4 (万字); third category: its tag's number
    st, band, tag, paid = r.get('bookstatus'), to_int(r.get('chars')), to_int(r.get('thirdcategory')), r.get('activitytype')
    lo, hi = ((0, 1 << 60), (0, 500000), (500000, 1000000), (1000000, 2000000), (2000000, 1 << 60))[band if 0 <= band <= 4 else 0]
    tag = tags_of(r)[tag - 1] if 0 < tag <= len(tags_of(r)) else ''
    books = [b for b in books if (st not in ('1', '2') or b['serial'] == (st == '2')) and lo <= b['chars'] < hi
             and (not tag or tag in b['tags']) and (paid not in ('1', '2') or bool(b['price'] or b.get('onlyWhole')) == (paid == '2'))]
    return ranked(books, SORTS[to_int(r.get('sorttype'))][1])


SORTS = (('按人气', 1), ('按好评', 'manPraised'), ('按销量', 'sale'), ('最新', 'manNew'))   # the sort tabs: id is the index


def book_page(r, books):
    items, page, pages = page_of(stores(r, books), r.get('page', 'pageNo'))
    return {'bookList': items, 'page': page, 'sumPage': pages}


def in_category(r):
    return [b for b in BOOKS.values() if str(b['category']) == r.get('categoryid')]


@route('/ci/categories/filterCategorys')
def filter_cats(r):
    tabs = lambda *names: [{'id': i, 'name': n} for i, n in enumerate(names)]
    return env(book_page(r, ranked(in_category(r))) | {'activityType': tabs('全部', '免费', '收费'), 'bookStatus': tabs('全部', '完结', '连载'),
               'thirdCategory': tabs('全部', *tags_of(r)), 'sortType': tabs(*(n for n, _ in SORTS))})


@route('/ci/categories/newBook', '/ci/categories/secondCategorys')
def cat_books(r):
    return env(book_page(r, filtered(r, in_category(r))))


@route('/ci/categories/geneCategorys')
def gene_books(r):
    gene = r.get('geneId')
    return env(book_page(r, filtered(r, [b for b in BOOKS.values() if gene in (str(b['category']), group(b)) or gene in b['tags']])))


@route('/ci/bookrank/list')
def rank_list(r):
    cat, ch, kind = r.get('categoryId'), {'98': 'male', '122': 'female', '79': 'publish', '270': 'acg'}.get(r.get('categoryChannelId')), r.get('countType')
    books = [b for b in BOOKS.values() if cat in ('', '0', str(b['category'])) and ch in (None, group(b))
             and (kind != 'wholebook' or not b['serial']) and (kind != 'free' or not (b['price'] or b.get('onlyWhole')))]
    p = book_page(r, ranked(books, kind))
    return env({'bookList': [x | {'scroe': x['readingRate']} for x in p['bookList']], 'end': p['page'] >= p['sumPage']})


@route('/ci/search/hotWords', '/ci/community/getHotWords')
def search_hot(r):
    words = [w for w, _ in sorted(ST.d['searches'].items(), key=lambda kv: -kv[1])][:8] + [b['title'] for b in ranked(BOOKS.values())]
    words = list(dict.fromkeys(words))[:10]
    return env({'hotWords': words, 'list': [{'name': w, 'id': i, 'type': 0} for i, w in enumerate(words)]})


@route('/ci/search/tips')
def search_tips(r):
    w, hits = r.get('word', 'keyword', 'name'), search(r.get('word', 'keyword', 'name'))
    return env({'searchLeno': [b['title'] for b in hits] + [b['author'] for b in hits if w in b['author']], 'list': stores(r, hits)})


@route('/ci/search/books')
def search_books(r):
    w = r.get('keyword', 'name', 'word', 'keyWord')
    if w:
        ST.d['searches'][w] = ST.d['searches'].get(w, 0) + 1
    found = search(w)
    items, page, pages = page_of(stores(r, found), r.get('page'), to_int(r.get('count'), 10) or 10)
    for x in items:   # the search reply's own names for the same fields
        x.update({'name': x['title'], 'author': x['authors'], 'picUrl': x['coverImage'], 'description': x['intro'],
                  'status': int(not x['serial']), 'countOfChars': str(x['numOfChars']), 'pop': x['readingRate'],
                  'categoryNextName': x['secondCategory']})
    match = any(b['title'] == w for b in found)
    return env({'bookList': items, 'list': items, 'searchBookInfo': items[0] if items and page == 1 else None, 'page': page,
                'sumPage': pages, 'hasNext': page < pages, 'hasNextPage': page < pages, 'nextPageNum': page + 1,
                'rowCount': len(found), 'type': to_int(r.get('type'), 0) or 3, 'haseMatch': match})   # a typed keyword (0) is a keyword search (3)


@route('/ci/search/operate')
def search_operate(r):
    ad = ADS[len(ST.d['searches']) % len(ADS)]
    return env({'picture': ad_pic(r.base, ad), 'linkUrl': book_link(ad['bookId'])})

# ---- tasks, check-in, growth, credits


def task_key(t):
    return (today(), 'week' + time.strftime('%W'), 'ever')[t['type']]


def task_status(u, t):
    """1 to do, 0 done and claimable, 2 claimed (as the task pages read them); done-ness is computed from the user's recorded events."""
    if not u:
        return 1
    if t['id'] in ST.d['claimed'].get(u['username'], {}).get(task_key(t), []):
        return 2
    ev = ST.d['events'].get(u['username'], {})
    week = [d for d, v in ev.items() if 'read' in v and time.strftime('%W', time.strptime(d, '%Y-%m-%d')) == time.strftime('%W')]
    done = {'6': 'read' in ev.get(today(), []), '15': today() in ST.d['signs'].get(u['username'], []),
            '3': 'comment' in ev.get(today(), []), '4': len(week) >= 3,
            '5': any('profile' in v for v in ev.values()), '7': any('prefs' in v for v in ev.values()), '19': bool(u['platform'])}
    return int(not done.get(t['id'], False))


@route('/ci/user/task/getTaskList')
def task_list(r):
    def of(typ):
        return [{'id': t['id'], 'taskName': t['name'], 'viceTitle': t['vice'], 'taskStatus': task_status(r.user, t), 'tadou': 0,
                 'growth': t['growth'], 'score': t['score'], 'url': t['url'] and r.base + t['url'], 'responseDataType': 1,
                 'progress': int(task_status(r.user, t) != 1)} for t in TASKS.values() if t['type'] == typ]
    return env({'userDateTasksList': of(0), 'weekList': of(1), 'growthList': of(2)})


@route('/ci/user/task/getInitTaskTag')
def task_tag(r):
    return env({'showTab': 'tab%d' % TASKS[r.get('taskid')]['type'] if r.get('taskid') in TASKS else 'tab0'})


@route('/ci/user/task/add', '/ci/user/growth/reward')
def task_add(r):
    if not r.user or r.user['visitor']:   # a visitor's claim: the callers open the login tip on 203
        return env({}, 203, '请先登录')
    t = TASKS.get(r.get('taskid', 'task_id'))
    if not t:
        return env(None, 140, '任务不存在')
    st = task_status(r.user, t)
    if st != 0:
        return env({'code': 102, 'data': None}, 102 if st == 1 else 142, '任务未完成' if st == 1 else '奖励已领取')
    ST.d['claimed'].setdefault(r.me, {}).setdefault(task_key(t), []).append(t['id'])
    credit(r.user, t['name'], t['score'], t['growth'])
    got = {'score': t['score'], 'growth': t['growth'], 'tadou': 0}
    return env({'code': OK, 'data': got} | got)


def streak(days):
    n, d = 0, time.time() - (0 if today() in days else 86400)
    while time.strftime('%Y-%m-%d', time.localtime(d)) in days:
        n, d = n + 1, d - 86400
    return n


def sign_info(r):
    days = ST.d['signs'].get(r.me, [])
    n, signed = streak(days), today() in days
    start = time.time() - 86400 * ((n - signed) % 7)
    sets = [{'giftType': 2, 'taquan': 0, 'score': sc, 'growth': 1, 'dateLong': int((start + 86400 * i) * 1000),
             'giftIconState': int(time.strftime('%Y-%m-%d', time.localtime(start + 86400 * i)) in days),
             'dayStr': time.strftime('%m.%d', time.localtime(start + 86400 * i))} for i, sc in enumerate(SITE['signScore'])]
    return {'state': int(signed), 'offsetGiftDay': 7 - n % 7, 'contents': ['已连续签到%d天' % n], 'dailyAttendanceSets': sets,
            'havesignTimes': n, 'dailyOperatingBit': {'haveMore': 0, 'moduleName': '', 'moreLinkUrl': ''}}


@route('/ci/dailyAttendance520/getSignInfo')
def get_sign(r):
    return env(sign_info(r))


@route('/ci/dailyAttendance520/sign')
def do_sign(r):
    if not r.user or r.user['visitor']:   # a visitor's sign: DailySignDialogCallback opens the login tip on 203 with a body
        return env({}, 203, '请先登录')
    days = ST.d['signs'].setdefault(r.me, [])
    if today() in days:
        return env(None, 140, '今天已经签到过了')
    days.append(today())
    sc = SITE['signScore'][(streak(days) - 1) % 7]
    credit(r.user, '签到', sc, 1)
    info = sign_info(r)
    return env({'havesignTimes': info['havesignTimes'], 'books': [shelf_book(b, r.base) for b in ranked(BOOKS.values())][:3],
                'dailyAttendanceSets': info['dailyAttendanceSets'], 'name': '签到成功，获得%d积分' % sc, 'offsetGiftDay': info['offsetGiftDay']})


@route('/ci/user/growth/info', '/ci/user/growth/take', '/ci/user/vip/info', '/ci/user/vip/values')
def growth(r):
    u, g, lv = r.user, bal(r.user, 'growth'), level(r.user)
    nxt, taken = LEVELS[min(lv + 1, len(LEVELS) - 1)], ST.d['levelTaken'].setdefault(r.me, [])
    if r.path.endswith('take'):   # level gifts are credit points only
        lvl = r.get('level')
        if not u or to_int(lvl, 99) > lv or lvl in taken:
            return env(None, SESSION_LOST if not u else 142, '不满足领取条件')
        taken.append(lvl)
        credit(u, 'Lv%s礼包' % lvl, 10 * to_int(lvl), 0)
        return env({'books': [], 'name': 'Lv%s礼包' % lvl, 'tadou': 0, 'score': 10 * to_int(lvl)})
    if r.path.endswith('vip/info'):
        return env({'vipdesc': '/android/level/info/', 'data': [{'levelImgPath': r.base + '/img/pic/vip%d.png' % i, 'exp': x,
                                                                 'privilege': 'VIP%d：签到积分x%d' % (i, i + 1)} for i, x in enumerate(LEVELS)]})
    if r.path.endswith('vip/values'):
        return env({'vipLevel': lv, 'nextLevel': min(lv + 1, 5), 'diffEmpiricValue': max(0, nxt - g), 'nextEmpiricValue': nxt})
    return env({'growth': {'levels': [{'growthValue': x, 'growthLevel': i, 'status': 1 if str(i) in taken else int(g >= x) - 1, 'tadou': 0,
                                       'point': 10 * i, 'bookZoneId': None} for i, x in enumerate(LEVELS)],
                           'currentGrowthValue': g, 'currentLevel': lv, 'nextGrowthValue': nxt}})   # RankGrowth reads data.growth; status as RankGrowthAdapter reads it: -1 not reached, 0 to claim, 1 claimed


@route('/ci/credits/detail', '/ci/credits/list', '/ci/credits/url')
def credits(r):
    if r.path.endswith('url'):
        return env({'url': r.base + '/android/integration/info/'})
    if r.path.endswith('detail'):
        return env({'usablesocre': bal(r.user, 'score'), 'expiringscore': 0})
    items, page, pages = page_of(ST.d['credits'].get(r.me, [])[::-1], r.get('pageno'))
    return env({'userScoreIncomeList': items, 'hasNext': int(page >= pages)})   # a number; CreditsListCallBack ends the list on hasNext 1


@route('/ci/gift/exchange', login=True)
def exchange(r):   # the codes of data/gifts.json, each redeems once
    code = r.get('ecode').strip().upper()
    g = next((x for x in GIFTS if x['code'] == code), None)
    if not g:
        return env(None, 2, '兑换码无效')   # 2: the app shows its own wrong-code hint
    used = ST.d.setdefault('giftsUsed', {})
    if code in used:
        return env(None, 142, '兑换码已被使用')
    used[code] = r.me
    credit(r.user, g['name'], g['score'], 0)
    return env({'name': g['name'], 'score': g['score']})


@route('/ci/share/finish')
def share_finish(r):
    event(r.user, 'share')
    return env({})


@route('/ci/book/tip/add', login=True)
def tip_add(r):
    amount = to_int(r.get('tadou'))
    if amount <= 0 or r.user['tadou'] < amount:
        return env({'tipStruct': {'haveBadWord': False}}, 142, '余额不足，请充值')   # RewardResponseCallback reads tipStruct first
    r.user['tadou'] -= amount
    add_comment(r, r.get('book_id'), r.get('comment') or '打赏')
    ST.d.setdefault('tips', {}).setdefault(r.get('book_id'), []).append({'nickname': r.user['nickname'], 'tadou': amount})
    return env({'tipStruct': {'tadou': amount}})


@route('/ci/speaker/list')
def empty_lists(r):   # no TTS voices are held here
    return env({'pushInfoList': [], 'list': []})


@route('/ci/push/list')
def push_list(r):   # the pushes of site.json later than the last of their type the caller has
    return env({'pushInfoList': [p for p in SITE['pushes'] if p['pushTime'] > (r.get(p['pushType']) or '')]})


@route('/ci/version/check')
def version_check(r):   # the latest build is the one in site.json "version"; its package is served at its src
    return env(dict(SITE['version'], src=r.base + SITE['version']['src']))

# ---- splash, popups, cdn, community, uploads


@route('/ci/LoadingLogo/list', '/ci/loadingLogo/infos', '/ci/loadingPic/list', '/ci/huawei/download/record')
def splash(r):
    if r.get('sign'):
        log('reports', {'path': r.path, 'sign': r.get('sign')})
    start, end = str(now_ms() - 86400000), str(now_ms() + 86400000 * 30)   # the app keeps them as text and compares with now in ms
    items = [{'id': a['id'], 'startDate': start, 'endDate': end, 'imageUrl': ad_pic(r.base, a), 'imageLink': book_link(a['bookId']),
              'version': '1', 'displayTime': '3', 'channel': '', 'packageName': '', 'type': str(a.get('type', 1)), 'title': a['title']} for a in ADS]
    return env({'loadingPicDtoList': items, 'list': items})


@route('/ci/tableScreen/getTableScreens')
def table_screens(r):   # the first advert opens its page, an app advert after it downloads its package (operation 1)
    return env({'tableScreens': [{'uniqueId': 'ts-' + a['id'], 'userName': r.me, 'showPosition': 1, 'pictureUrl': ad_pic(r.base, a),
                                  'openUrl': r.base + ('/apk/%s.apk' % a['id'] if a.get('kind') == 'app' else '/android/book/%s/' % a['bookId']),
                                  'showStyle': 1, 'showTimes': 1, 'showEveryDay': False, 'followUpOperation': 1 if a.get('kind') == 'app' else 2,
                                  'longStartDate': now_ms() - 86400000, 'longEndDate': now_ms() + 86400000 * 30}
                                 for a in [ADS[0]] + [x for x in ADS if x.get('kind') == 'app']]})


@route('/ci/cdn/pool')
def cdn_pool(r):
    return env({'cdnList': [{'url': r.base, 'type': 1, 'httpdns': '0'}]})


@route('/ci/ping')
def ping(r):
    return 'pong'


@route('/ci/community/qualified', '/ci/community/getAndroidUrl', '/ci/community/getNavigationBar', '/ci/community/getLabels')
def community(r):
    if r.path.endswith('qualified'):
        return env({'qualified': int(bool(r.user)), 'isQualified': bool(r.user)})
    if r.path.endswith('Url'):
        return env({'url': r.base + '/communitytopic/index?pst=1'})
    if r.path.endswith('Bar'):   # a button's type is its page
        return env({'bookbarDomain': r.base, 'buttons': [{'id': str(c['id']), 'name': c['name'], 'type': r.base + '/communitytopic/index?cat=%d' % c['id']}
                                                          for c in SITE['categories']]})
    chosen = ST.d['prefs'].get(r.me, {}).get('ids', '').split(',')   # a label's type: '1' chosen, '0' not
    return env({'bookbarDomain': r.base, 'boyLabels': [{'id': str(i), 'name': n, 'type': str(int(str(i) in chosen))} for i, n in enumerate(SITE['labels'], 1)]})


@route('/ci/community/search')
def community_search(r):   # the book comments and their replies, as questions and answers
    w, out = r.get('keyWord'), []
    for bid, cs in ST.d['comments'].items():
        for c in cs:
            answers = [x for x in ST.d['replies'] if x['commentId'] == str(c['id'])]
            if w and (w in c['content'] or w in BOOKS[bid]['title']):
                out.append({'content': c['content'], 'answerContent': answers[-1]['content'] if answers else '', 'answerCount': len(answers),
                            'followCount': len(ST.d['likes'].get(str(c['id']), [])), 'labels': [BOOKS[bid]['title']],
                            'url': r.base + '/android/comment?commentId=%d' % c['id']})
    count = to_int(r.get('count'), 10) or 10
    return env({'communityDocss': out[:count], 'questionUrl': r.base + '/communitytopic/addTopic', 'communityScreen': False, 'questionScreen': False,
                'end': len(out) <= count})


@route('/communitytopic/addComment', '/android/addOrReplyComment')
def add_reply(r):   # book-bar host: envelope {status, msg, data}
    text = r.get('comment', 'content').strip()
    if not r.user or not text:
        return {'status': SESSION_LOST if not r.user else 140, 'msg': '请先登录' if not r.user else '内容不能为空', 'data': None}
    x = store_reply(r, text, r.get('parentId') or r.get('commentId'))
    return {'status': OK, 'msg': 'ok', 'data': json.dumps(x, ensure_ascii=False)}


def store_reply(r, text, parent):
    to = next((c['user'] for cs in ST.d['comments'].values() for c in cs if str(c['id']) == parent), '')
    x = {'id': ST.next_id(), 'commentId': r.get('commentId', 'id'), 'bookId': r.get('bookId'), 'parentId': parent, 'toUser': to,
         'user': r.me, 'nickname': r.user['nickname'], 'content': text, 'time': now_ms()}
    ST.d['replies'].append(x)
    return x


@route('/ci/book/comment/reply')
def comment_reply(r):   # legacy envelope; childCommentText gives the text back to the edit box
    text = r.get('content').strip()
    if not r.user or len(text) < 2:
        return env({'childCommentText': text}, SESSION_LOST if not r.user else 142, '请先登录' if not r.user else '回复内容太短')
    store_reply(r, text, r.get('commentId'))
    return env({'childCommentText': text})


@route('/api/up', '/api/up/img', '/upload', '/LogReceiver/ffsavelog')
def upload(r):
    log('uploads', {'path': r.path, 'user': r.me, 'size': len(r.body)}, 200)
    return env({'size': len(r.body)}) | {'url': ''}


@route('/d', '/119253/d')
def http_dns(r):   # every name resolves to this server
    host = r.base.split('//', 1)[1].split(':')[0]
    return host if r.path == '/d' else {'ips': [host], 'host': r.get('host')}

# ---- ad-strategy host


def ad_for(key):
    return ADS[sum(map(ord, str(key))) % len(ADS)]


@route('/token')
def ad_token(r):
    tok = hashlib.sha1(('%s%s' % (r.get('sessionid') or r.sid, time.time())).encode()).hexdigest()
    ST.d['tokens'][tok] = now_ms()
    return {'code': 200, 'msg': 'ok', 'data': {'token': tok}}


@route('/eleven')
def ad_strategy(r):
    if r.h.headers.get('token') not in ST.d['tokens']:
        return 401, {'code': 401, 'msg': 'token expired'}
    spot = str((r.json or {}).get('adspotid', ''))
    a = ad_for(spot)
    log('adlog', {'spot': spot, 'ad': a['id']})
    return {'code': 200, 'msg': 'ok', 'data': {'ads': [{'ad_source': 0, 'ad_position_id': spot, 'ad_sdk': None, 'ad_creativity': {
        'id': a['id'], 'order_id': a['id'], 'picture_url': ad_pic(r.base, a), 'title': a['title'], 'subtitle': a['text'],
        'jump_url': book_link(a['bookId']), 'style': SITE['adStyles'].get(spot, 1), 'sale_type': 0, 'type': 1, 'kAdTag': '广告'}}]}}

# ---- in-house ad SDK host


@route('/r')
def ff_request(r):
    body = r.json
    if not isinstance(body, dict) or 'imps' not in body:
        return {'err': {'code': 400, 'msg': 'bad request'}}
    ads = []
    for imp in body['imps']:
        adid = str(imp.get('adid'))
        a = ad_for(adid + str(imp.get('impnum', 0)))
        link = book_link(a['bookId'])
        beacon = r.base + '/call?adid=%s&cid=FF&idx=0&ads=%s&ctype=' % (adid, a['id'])
        kind, page = a.get('kind'), r.base + '/android/book/%s/' % a['bookId']   # app: a download, web/game: a page, else a deep link (the app's scheme, as LoadingActivity reads it)
        tpl = {'clickthrough': page + ('#game://%s/%s/1' % (body.get('appid'), adid) if kind == 'game' else '') if kind in ('web', 'game') else link,
               'downurl': r.base + '/apk/%s.apk' % a['id'] if kind == 'app' else '', 'appname': a['title'] if kind == 'app' else '',
               'packagename': a.get('package', ''), 'deeplink': '' if kind else 'mitaoread://open?actionUrl=' + quote(link, safe=''), 'clickType': '1', 'type': {'app': 2, 'web': 1, 'game': 1}.get(kind, 3),
               'browertype': 'webview', 'downaction': '0',
               'data': [{'type': 0, 'content': ad_pic(r.base, a), 'w': 120, 'h': 160}, {'type': 1, 'content': a['title']}]}
        style = ('OPEN_SCREEN', 'O_FULL_SCREEN') if adid == '160' else ('INFORMATION_FLOW', 'I_SINGLE_IMAGE_INFO')
        own = {'index': 0, 'atype': 2, 'code': json.dumps(tpl, ensure_ascii=False), 'murls': [beacon + '0'], 'acurls': [beacon + '1'],
               'requrl': r.base + '/call?adid=%s&rt={RT}&rety={RETY}&index={INDEX}' % adid, 'icon': {'text': '广告'}}
        sn = SITE['ffAlliances'].get(adid)   # a slot served by an alliance's SDK first, the own ad after it
        union = [dict(own, atype=1, sdk={'sn': sn, 'sappid': 'app' + adid, 'sadid': 'pos' + adid, 'vto': 5000}), dict(own, index=1)] if sn else [own]
        ads.append({'adid': adid, 'styletype': style[0], 'style': style[1], 'type': 1, 'alliances': union})
    return {'err': {'code': 200, 'msg': 'ok'}, 'appid': body.get('appid'), 'ads': ads}


@route('/call', '/errmsg')
def ff_log(r):
    log('adlog', {'path': r.path, 'q': r.q, 'body': r.json})
    return {'err': {'code': 200, 'msg': 'ok'}}

# ---------------------------------------------------------------- pages (links: TaduNative bridge, tadu:, tdrouter:)


CSS = ('body{font-family:sans-serif;margin:0;padding:12px;background:#faf8f5;color:#333}a{color:#c2572b;text-decoration:none;margin-right:12px}'
       '.b{display:flex;gap:10px;padding:10px 0;border-bottom:1px solid #eee}.b img{width:60px;height:80px}.t{font-weight:bold}.m{color:#888}')


def page(title, body):
    return '<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">' \
           '<title>%s</title><style>%s</style></head><body><h3>%s</h3>%s</body></html>' % (html.escape(title), CSS, html.escape(title), body)


def js(v):
    """A value as a JS literal inside an HTML attribute."""
    return html.escape(json.dumps(v, ensure_ascii=False))


def book_rows(r, books):
    e, out = html.escape, ''
    for b in books:
        bag = {'name': b['title'], 'books': [{k: v for k, v in shelf_book(b, r.base).items() if k != 'chapterInfo'}]}
        out += ('<div class="b"><img src="%s" onclick="TaduNative.openBookInfoPage(%s)"><div><a class="t" href="%s">%s</a>'
                '<div class="m">%s · <a href="tadu:categorybooks?id=%d&amp;title=%s">%s</a> · %d字</div><div>%s</div>'
                '<a href="javascript:TaduNative.addBookBag(%s)">加入书架</a></div></div>'
                % (cover(r.base, b['id']), js(b['id']), book_link(b['id']), e(b['title']), e(b['author']), b['category'],
                   quote(CATS[b['category']]['name']), e(CATS[b['category']]['name']),
                   b['chars'], e(b['intro']), js(json.dumps(bag, ensure_ascii=False))))
    return out


def comment_rows(pairs):
    e = html.escape
    return ''.join('<div class="b"><div><a class="t" href="%s">%s</a><div class="m">%s</div><div>%s</div></div></div>'
                   % (book_link(bid), e(BOOKS[bid]['title'] if bid in BOOKS else ''), e(c['nickname']), e(c['content']))
                   for bid, c in sorted(pairs, key=lambda x: -x[1]['time'])[:50]) or '<p>还没有内容</p>'


def html_page(r):
    p, books, u = r.path.rstrip('/'), ranked(BOOKS.values()), r.user
    nav = '<nav><a href="tdrouter://reader.example/activity/search">搜索</a><a href="tdrouter://reader.example/activity/ranking_list">' \
          '排行</a><a href="tdrouter://reader.example/activity/book_category">分类</a><a href="tadu:myshelf">书架</a></nav>'
    m = re.match(r'/android/book/(\d+)', p)
    if m and m.group(1) in BOOKS:
        b = BOOKS[m.group(1)]
        cs = ''.join('<li>%s%s</li>' % (html.escape(c['name']), ' (%d塔豆)' % c['price'] if c['price'] else '') for c in b['chapters'])
        return page(b['title'], book_rows(r, [b]) + '<ol>%s</ol><a href="javascript:TaduNative.openBookInfoPage(%s)">开始阅读</a>' % (cs, js(b['id'])))
    if p == '/android/tip' and r.get('bookId') in BOOKS:   # the tip page: amounts through the app's tip dialog, and the tips given
        b = BOOKS[r.get('bookId')]
        amounts = ''.join('<a href="javascript:TaduNative.showRewardComment(%d, %s, %s)">打赏%d塔豆</a>' % (n, js(b['id']), js(b['title']), n)
                          for n in (10, 50, 100))
        given = ''.join('<li>%s 打赏了%d塔豆</li>' % (html.escape(t['nickname']), t['tadou']) for t in ST.d.get('tips', {}).get(b['id'], []))
        return page('打赏《%s》' % b['title'], '<p>余额：%d塔豆</p>%s<a href="javascript:TaduNative.showRewardRecharge(&quot;&quot;)">充值</a>'
                    '<ul>%s</ul>' % (bal(u), amounts, given or '<li>还没有人打赏</li>'))
    genes = ''.join('<a href="tdrouter://reader.example/activity/gene_book_category_list?title=%s&amp;categoryId=%s">%s</a>'
                    % (quote(n), g, n) for g, n in (('male', '男生'), ('female', '女生'), ('publish', '出版')))
    if p == '/android/geneCategory':
        return page('书荒', nav + genes)
    if p in ('/android/channel', '/android/channel500', '/android/Square', '/android/discover', '/android/cpzone'):
        lists = ''.join('<a href="javascript:TaduNative.openActivity(&quot;com.tallatix.android.view.listPage.%s&quot;)">%s</a>' % x
                        for x in (('MyBookListActivity', '我的书单'), ('SearchBookListActiviy', '搜索书单')))
        return page('发现' if 'discover' in p else '书城', nav + '<nav>%s%s</nav>' % (genes, lists) + ''.join('<h4>%s</h4>' % n + book_rows(r, [b for b in books if group(b) == g])
                                                                    for g, n in (('male', '男生'), ('female', '女生'), ('publish', '出版'))))
    if p in ('/android/free', '/android/original', '/android/book/topic/7044'):
        keep = {'/android/free': lambda b: not (b['price'] or b.get('onlyWhole')), '/android/original': lambda b: group(b) != 'publish'}
        return page({'/android/free': '免费', '/android/original': '原创'}.get(p, '专题'), nav + book_rows(r, filter(keep.get(p, bool), books)))
    if p in ('/android/cloudBookShelfAction', '/android/myFavorite'):
        ids = [x.get('bookId') for x in ST.d['cloud'].get(r.me, [])] if 'cloud' in p else ST.d['shelves'].get(r.me, [])
        return page('我的书架', book_rows(r, [BOOKS[i] for i in ids if i in BOOKS]) or '<p>书架是空的</p>')
    if p in ('/android/bookFriendComment', '/communitytopic/index'):
        write = ''.join('<a href="tadu:sendcomment?bookId=%s">写书评：%s</a>' % (b['id'], html.escape(b['title']))
                        for b in books if r.get('bookId') in ('', b['id']))   # the app's way to write one (AddCommentActivity)
        return page('书友评论', ('<a href="javascript:TaduNative.openActivity(&quot;com.tallatix.android.view.bookstore.yutang.YuTangChoiceHobbyActivity&quot;)">'
                            '选择兴趣</a>' if p.startswith('/community') else write) + comment_rows([(bid, c) for bid, cs in ST.d['comments'].items() for c in cs if r.get('bookId') in (None, '', bid)]))
    if p == '/android/comment':
        bid, c = next(((bid, c) for bid, cs in ST.d['comments'].items() for c in cs if str(c['id']) == r.get('commentId')), ('', None))
        if c:
            return page('评论详情', comment_rows([(bid, c)]) + comment_rows([(bid, x) for x in ST.d['replies'] if x['commentId'] == str(c['id'])])
                        + '<a href="tadu:addChildComment?bookId=%s&amp;commentId=%d">回复</a>' % (bid, c['id']))
    if p == '/android/author':
        return page(r.get('author') or '作者', book_rows(r, [b for b in books if b['author'] == r.get('author')]) or '<p>还没有作品</p>')
    if p == '/android/myComments':
        return page('我的评论', comment_rows([(bid, c) for bid, cs in ST.d['comments'].items() for c in cs if c['user'] == r.me]))
    if p == '/android/message':
        return page('消息', comment_rows([(x['bookId'], x) for x in ST.d['replies'] if x['toUser'] == r.me]))
    if p == '/android/mitao/readLikeSet':
        pr = ST.d['prefs'].get(r.me, {})   # readType and readGnens (gene ids) as GeneActivity sends them; SITE's genes names them as the app does
        return page('阅读偏好', '<p>当前：%s %s</p><a href="tdrouter://reader.example/activity/read_like">修改阅读偏好</a>'
                    % ({'0': '男生', '3': '女生', '5': '出版'}.get(pr.get('readType'), ''),
                       html.escape('、'.join(SITE['genes'].get(i, i) for i in pr.get('readGnens', '').split(',') if i))))
    if p in ('/android/recharge_type', '/android/account', '/android/recharge'):
        return page('充值', '<p>余额：%d塔豆 %d塔券</p><p>当前环境不支持充值。</p><a href="javascript:TaduNative.openRechargeMain()">充值中心</a>'
                    % (bal(u), bal(u, 'taquan')))
    if p.startswith('/android/pay/'):   # no orders exist here, so every result page says so
        title = {'paySuccess': '支付成功', 'payFail': '支付失败', 'payDefer': '支付处理中'}.get(p.rsplit('/', 1)[1], '支付结果')
        return page(title, '<p>订单：%s</p><p>未找到该订单，余额未变动</p><a href="javascript:TaduNative.rechargeFinishH5()">返回</a>'
                    '<a href="tadu:finish">关闭</a>' % html.escape(r.get('orderid') or '无'))
    if p == '/android/askOrderStatus/ajax':
        return env({'status': 0, 'orderid': r.get('orderid')}, 140, '未找到该订单')
    if p in ('/android/integration/info', '/android/level/info', '/android/signDescrption'):
        return page('积分与等级', '<p>积分：%d</p><p>成长值：%d（Lv%d）</p><p>连续签到：%d天</p><p>签到与任务只奖励积分和成长值，不发放塔豆。</p>'
                    '<a href="tdrouter://reader.example/activity/task">去做任务</a>'
                    % (bal(u, 'score'), bal(u, 'growth'), level(u), streak(ST.d['signs'].get(r.me, []))))
    if p == '/android/findPassword':
        return page('找回密码', '<a href="tdrouter://reader.example/activity/find_password">通过手机找回</a>')
    if p.startswith('/product'):   # the feedback site: FeedBackTXActivity posts nickname and openid, the form adds the text
        if r.get('content').strip():
            ST.d.setdefault('feedback', []).append({k: r.get(k) for k in ('openid', 'nickname', 'content')} | {'time': now_ms()})
            return page('意见反馈', '<p>感谢反馈，我们会尽快处理</p>')
        return page('意见反馈', '<form method="post"><input type="hidden" name="openid" value="%s"><input type="hidden" name="nickname" value="%s">'
                    '<textarea name="content" placeholder="请描述问题或建议"></textarea><button>提交</button></form>'
                    % (html.escape(r.get('openid')), html.escape(r.get('nickname'))))
    return None


def static(r):
    """Chapter files, font files and placeholder images: (status, type, bytes) or None."""
    m = re.match(r'/chapter/(\d+)/(\d+)\.TDZ$', r.path)
    if m and m.group(1) in BOOKS:
        b, n = BOOKS[m.group(1)], int(m.group(2))
        if not 1 <= n <= len(b['chapters']):
            return 404, 'text/plain', b'no such chapter'
        u = r.user
        if not u and r.get('key') == chapter_key(r.get('user'), b['id'], n):
            u = ST.d['users'].get(r.get('user'))
        if not bought(u, b['id'], n):
            return 403, 'text/plain', b'chapter not bought'
        c = b['chapters'][n - 1]
        return 200, 'application/octet-stream', tdz(c['text'])
    if r.path == '/read_plugin/readPlugXunfeiNew.zip':   # the read-aloud plugin: a file per voice the speech stand-in names (it reads none)
        z = io.BytesIO()
        with zipfile.ZipFile(z, 'w') as f:
            for voice in ('common', 'xiaofeng', 'xiaoyan', 'yiping', 'xiaohou', 'xiaorong', 'xiaoqian'):
                f.writestr(voice + '.jet', voice)
        return 200, 'application/octet-stream', z.getvalue()
    m = re.match(r'/font/([\w.-]+\.ttf)$', r.path)
    if m and any(x['file'] == m.group(1) for x in SITE['fonts']):
        with open(os.path.join(DATA, 'fonts', m.group(1)), 'rb') as f:
            return 200, 'application/octet-stream', f.read()
    m = re.match(r'/apk/(\w+)\.apk$', r.path)
    a = next((x for x in ADS if m and x['id'] == m.group(1) and x.get('kind') == 'app'), None)
    if a:   # the app advert's package: a placeholder file named for it
        return 200, 'application/vnd.android.package-archive', ('%s %s' % (a['package'], a['title'])).encode()
    if r.path == SITE['version']['src']:   # the latest build's package: a placeholder file named for it
        return 200, 'application/vnd.android.package-archive', ('com.tallatix.mitaoread %s' % SITE['version']['updateVersion']).encode()
    m = re.match(r'/img/(cover|ad|avatar|pic)/([\w.-]+)\.png$', r.path)
    if m:
        a = next((x for x in ADS if x['id'] == m.group(2)), None)
        h = hashlib.md5(m.group(2).encode()).digest()
        return 200, 'image/png', png(a['color'] if a else [60 + x % 160 for x in h[:3]])
    return None


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def answer(self, head=False):
        with ST.lock:
            r = Req(self)
            res = static(r)
            if res is None:
                f = ROUTES.get(r.path.rstrip('/'))
                out = f(r) if f else html_page(r)
                status, out = out if isinstance(out, tuple) else (200 if out is not None else 404, out)
                if out is None:
                    out = env(None, 404, 'not found: ' + r.path)
                ctype = 'text/html' if isinstance(out, str) and out.startswith('<!') else 'text/plain' if isinstance(out, str) else 'application/json'
                res = status, ctype + '; charset=utf-8', (out if isinstance(out, str) else json.dumps(out, ensure_ascii=False)).encode()
                ST.save()
        status, ctype, body = res
        m = re.match(r'bytes=(\d+)-$', self.headers.get('Range') or '')   # resumed chapter downloads
        if status == 200 and m and ctype == 'application/octet-stream' and int(m.group(1)) < len(body):
            status, start = 206, int(m.group(1))
            rng, body = 'bytes %d-%d/%d' % (start, len(body) - 1, len(body)), body[start:]
        self.send_response(status)
        if status == 206:
            self.send_header('Content-Range', rng)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if not head:
            self.wfile.write(body)

    def do_GET(self):
        self.answer()

    def do_POST(self):
        self.answer()

    def do_HEAD(self):
        self.answer(True)


def main():
    global ST
    ap = argparse.ArgumentParser(description='Stand-in for the app servers (127.0.0.1 only).')
    ap.add_argument('--port', type=int, default=8765)
    ap.add_argument('--state', help='JSON file keeping accounts, comments... between runs (default: memory only)')
    a = ap.parse_args()
    ST = State(a.state)
    srv = ThreadingHTTPServer(('127.0.0.1', a.port), Handler)
    print('stand-in server on http://127.0.0.1:%d (%d books, %d routes)' % (a.port, len(BOOKS), len(ROUTES)), flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()

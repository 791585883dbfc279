/*
 * Holds one reader comment: id, author nickname and avatar, text, top, tip and highlight flags,
 * tip amount, date, like count and like status, reply count, detail link and owning title. All
 * accessors pass values through unchanged except the avatar. The avatar is converted by
 * AppUtils2.toAbsoluteMediaUrl on each read, while its field keeps the raw value.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.util.AppUtils2;

public class CommentInfo {
	
	private String commentId; //评论ID
	
	private String nickname; //用户昵称
	private String userHeadImage; //用户头像URL
	/**
	 * Boolean fields named with "is" use accessors without the prefix: setAuthor writes isAuthor,
	 * setTop writes isTop, and the same applies to tip and highLight.
	 */
	private boolean isAuthor; //是否是作者
	private String comment; //评论内容
	private boolean isTop; //是否置顶
	private boolean isTip; //是否打赏
	private boolean isHighLight; //是否精华
	private int tipTadou; //打赏数量
	private String submitDate; //评论时间
	private int zanCount; //赞数目
	/**
	 * zanStatus and zanCount are independent; changing one never adjusts the other, so callers
	 * must update both.
	 */
	private boolean zanStatus;//赞存在与否
	private int replyCount; //回复数
	private String detailUrl; //详情的Url地址
	private String commentTitle; //评论所属的title
	
	
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public boolean isAuthor() {
		return isAuthor;
	}
	public void setAuthor(boolean author) {
		isAuthor = author;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * Converted on each read, so a relative path stored by setUserHeadImage comes back through the
	 * helper every time, whereas detailUrl is returned raw.
	 */
	public String getUserHeadImage() {
		return AppUtils2.toAbsoluteMediaUrl(userHeadImage);
	}
	public void setUserHeadImage(String userHeadImage) {
		this.userHeadImage = userHeadImage;
	}
	public boolean isTop() {
		return isTop;
	}
	public void setTop(boolean top) {
		isTop = top;
	}
	public boolean isTip() {
		return isTip;
	}
	public void setTip(boolean tip) {
		isTip = tip;
	}
	public boolean isHighLight() {
		return isHighLight;
	}
	public void setHighLight(boolean highLight) {
		isHighLight = highLight;
	}
	public int getTipTadou() {
		return tipTadou;
	}
	public void setTipTadou(int tipTadou) {
		this.tipTadou = tipTadou;
	}
	public String getSubmitDate() {
		return submitDate;
	}
	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}
	public int getZanCount() {
		return zanCount;
	}
	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}
    public boolean isZanStatus() {
        return zanStatus;
    }
    public void setZanStatus(boolean zanStatus) {
        this.zanStatus = zanStatus;
    }
    /**
     * @return replyCount
     */
    public int getReplyCount() {
        return replyCount;
    }
    /**
     * @param replyCount 要设置的 replyCount
     */
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
    /**
     * @return detailUrl
     */
    public String getDetailUrl() {
        return detailUrl;
    }
    /**
     * @param detailUrl 要设置的 detailUrl
     */
    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
    /**
     * @return commentTitle
     */
    public String getCommentTitle() {
        return commentTitle;
    }
    /**
     * @param commentTitle 要设置的 commentTitle
     */
    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }
	
	
}

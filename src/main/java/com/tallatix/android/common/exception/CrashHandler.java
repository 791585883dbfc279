/*
 * Becomes the default uncaught-exception handler as soon as it is constructed. Crashes on the
 * thread named umengsocial are forwarded to the registered ExceptionCallback. Any other crash
 * first saves the current book at the front of the shelf order. Then, if a previous default
 * handler existed, it logs the stack trace to a file, reports the error to MobclickAgent and exits
 * the app. setCurrentBook and setErrorListener supply the state this path reads.
 */
package com.tallatix.android.common.exception;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String code = "101";
    private BookInfo currentBook = null;

    private final String umengThreadName = "umengsocial";
    private ExceptionCallback errorListener;

    public CrashHandler() {
        // The previous handler is saved before replacing it. It is only tested for null below and
        // is not called.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        ex.printStackTrace();
        if (umengThreadName.equals(thread.getName())) {
            // errorListener must be set beforehand; it is dereferenced without a check.
            errorListener.onException(ex);
        } else {
            System.out.println("出异常了啊：：：：：");
            if (currentBook != null) {
                BookShelfDao bookShelfDao = new BookShelfDao();
                List<BookInfo> bookInfos = bookShelfDao.queryBooksByPosition();//获取书籍列表
                if (bookInfos != null && bookInfos.size() > 0) {
                    // Relies on BookInfo equality to find the current book. Example: shelf [A, B,
                    // C] with current B becomes [B, A, C].
                    if (bookInfos.contains(currentBook)) {
                        bookInfos.remove(currentBook);//列表存在当前阅读书籍，删除后添加在首位
                        bookInfos.add(0, currentBook);
                    } else {
                        bookInfos.add(0, currentBook);//列表中不存在当前阅读书籍，直接显示在首位
                    }
                    //更新排序位置
                    for (int i = 0; i < bookInfos.size(); i++) {
                        // Renumbers positions 0..n-1 in list order, so the current book gets
                        // position 0.
                        bookInfos.get(i).setPosition(i);
                    }
                } else {
                    bookInfos = new ArrayList<>();
                    bookInfos.add(currentBook);
                }
                // Runs even when the shelf query returned nothing; in that case the list holds
                // only the current book.
                bookShelfDao.upsertBooks(bookInfos, true);//更新书籍排序
            }
            if (defaultHandler != null) {
                StringWriter error = new StringWriter();
                PrintWriter pw = new PrintWriter(error);
                ex.printStackTrace(pw);
                // Goes through FileLogger, so the file is only written when its debug flag is on.
                FileLogger.writeToFile("exception.txt", error.toString());
                MobclickAgent.reportError(ApplicationData.instance, ex);
                ApplicationData.instance.exitApp();
            }
        }
    }

    /**
     * 设置当前阅读书籍
     */
    public void setCurrentBook(BookInfo currentBook) {
        this.currentBook = currentBook;
    }

    public void setErrorListener(ExceptionCallback errorListener
    ) {
        this.errorListener = errorListener;
    }
}

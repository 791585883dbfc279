/*
 * Bundles what a book detail page uses: the BookInfoDetail, reader comments with a flag for more,
 * the author's other books, similar and related books, paging state and a notice message. It also
 * holds level, binding and whole-book-only flags. Every accessor is a plain field read or write
 * with no conversion. Object and list fields stay null until set.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.model.json.result.NoticeMessage;

import java.util.List;

/**
 * 书籍详情总体数据维护
 */
public class BookInfoData {

		private BookInfoDetail bookInfo;
		private List<CommentInfo> commentList; // 读者评论
		private boolean comment100More; //是否有读者评论更多
		private List<BookEndPageBooksInfo> authorOtherBooks; // 作者其他书籍
		private List<BookEndPageBooksInfo> similarBooks; // 类似书籍
		private List<BookEndRelatedBooksInfo> relatedBooksList;//相关作品.
		private boolean hasNextPage;			//是否有下一页.
		private NoticeMessage ms; 			  			//notice信息
		private boolean level ;
		private boolean binding; //是否绑定
		/**
		 * Defaults to 0, just as hasNextPage defaults to false. The class does not link the two,
		 * so whoever fills the object keeps them consistent.
		 */
		private int nextPageNO;   //下一页页码
		private int isOnlyWhole;  //是否是仅整本---0---代表不是；1：：：代表是
		
		
		public int getNextPageNO() {
			return nextPageNO;
		}
		public void setNextPageNO(int nextPageNO) {
			this.nextPageNO = nextPageNO;
		}
		/**
		 * The notice accessors are named getNoticeMessage/setNoticeMessage even though the field
		 * is ms, unlike BookEndPageData, which exposes getMs.
		 */
		public NoticeMessage getNoticeMessage() {
			return ms;
		}
		public void setNoticeMessage(NoticeMessage ms) {
			this.ms = ms;
		}

		
		/**
		 * @return bookInfo
		 */
		public BookInfoDetail getBookInfo() {
			return bookInfo;
		}
		/**
		 * @param bookInfo 要设置的 bookInfo
		 */
		public void setBookInfo(BookInfoDetail bookInfo) {
			this.bookInfo = bookInfo;
		}
		
		public List<CommentInfo> getCommentList() {
			return commentList;
		}
		
		public void setCommentList(List<CommentInfo> commentList) {
			this.commentList = commentList;
		}
		/**
		 * Like every other field here, this is only stored; no list size is checked against it.
		 */
		public boolean isComment100More() {
			return comment100More;
		}
		public void setComment100More(boolean comment100More) {
			this.comment100More = comment100More;
		}
		public List<BookEndPageBooksInfo> getAuthorOtherBooks() {
			return authorOtherBooks;
		}
		public void setAuthorOtherBooks(List<BookEndPageBooksInfo> authorOtherBooks) {
			this.authorOtherBooks = authorOtherBooks;
		}
		public List<BookEndPageBooksInfo> getSimilarBooks() {
			return similarBooks;
		}
		public void setSimilarBooks(List<BookEndPageBooksInfo> similarBooks) {
			this.similarBooks = similarBooks;
		}
		public List<BookEndRelatedBooksInfo> getRelatedBooksList() {
			return relatedBooksList;
		}
		public void setRelatedBooksList(
				List<BookEndRelatedBooksInfo> relatedBooksList) {
			this.relatedBooksList = relatedBooksList;
		}
		public boolean isHasNextPage() {
			return hasNextPage;
		}
		public void setHasNextPage(boolean hasNextPage) {
			this.hasNextPage = hasNextPage;
		}
		
		/**
		 * @return level
		 */
		public boolean isLevel() {
			return level;
		}
		/**
		 * @param level 要设置的 level
		 */
		public void setLevel(boolean level) {
			this.level = level;
		}
		/**
		 * @return binding
		 */
		public boolean isBinding() {
			return binding;
		}
		/**
		 * @param binding 要设置的 binding
		 */
		public void setBinding(boolean binding) {
			this.binding = binding;
		}
        /**
         * Returns the raw int rather than a boolean, so values other than 0 and 1 pass through
         * unchecked.
         */
        public int getIsOnlyWhole() {
            return isOnlyWhole;
        }
        public void setIsOnlyWhole(int isOnlyWhole) {
            this.isOnlyWhole = isOnlyWhole;
        }
		
		
}

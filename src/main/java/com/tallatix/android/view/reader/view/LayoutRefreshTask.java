/*
 * Runs on the UI thread after a GL surface change to close the menu and selection view, then
 * restore the menu.
 */
package com.tallatix.android.view.reader.view;

class LayoutRefreshTask implements Runnable {
	
	final GLPageView owner;
	
	
	LayoutRefreshTask(GLPageView view) {
		this.owner = view;		
	}

	/*
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		owner.activity.getReaderMenu().dismissMenu(true, false);
		owner.dismissSelectView();
		owner.onMenuDismiss();
		owner.restoreMenu();
	}
}

/*
 * Read-only holder of an account and three int amounts; nothing here assigns the fields, so unset
 * ints read 0 and the account reads null.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.UserAccount;

public class CheckPayResult {
	private UserAccount.Account account;
	private int discountTadou;
	private int discountValue;
	private int sum;

	public UserAccount.Account getAccount() {
		return account;
	}

	public int getDiscountTadou() {
		return discountTadou;
	}

	public int getDiscountValue() {
		return discountValue;
	}

	public int getSum() {
		return sum;
	}
}

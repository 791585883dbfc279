/*
 * Read-only account reply; getAccount returns the nested Account with two int balances, each 0
 * unless filled.
 */
package com.tallatix.android.model;

public class UserAccount {
	private Account account;

	public Account getAccount() {
		return account;
	}

	public static class Account {
		private int tadou;
		private int taquan;

		public int getTadou() {
			return tadou;
		}

		public int getTaquan() {
			return taquan;
		}
	}
}

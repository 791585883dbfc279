/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.tallatix.android.view.account;

class AccountUtil
{
}

/*
 * One shared, replaceable holder: accountId starts at -1 and subscription at null until they are
 * set.
 */
package app.engine.core.account;

import com.ixrovel.cloud.model.EndUserSubscription;

/**
 * The signed-in account
 */
public class AccountHolder {
    public static AccountHolder current = new AccountHolder();
    public int accountId = -1;
    public EndUserSubscription subscription;
}

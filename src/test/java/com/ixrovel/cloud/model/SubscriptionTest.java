/*
 * Parses subscriptions from JSON and checks their stats, account name, store purchases and JSON
 * round trip. It also checks the three access gates of AppHelpers for valid, ended, invalid and
 * missing subscriptions. gates() puts the subscription on the shared AccountHolder.current before
 * it reads the gates, and reset() clears it after every test so that no subscription carries over.
 */
package com.ixrovel.cloud.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.engine.core.account.AccountHolder;
import app.ui.util.AppUtils.AppHelpers;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Single quotes are swapped for double quotes to avoid escaping. data holds only a books stat,
     * and features turns plan on and extraFeature off.
     */
    static final String SUBSCRIPTION_JSON = ("{'accountUuid':5,'accountName':'acc','key':'k','data':[{'id':'books','used':12,'max':100}],"
            + "'features':{'plan':true,'extraFeature':false},"
            + "'user':{'pseudo':'bob','uuid':7},'bookariStorePurchases':{'count':'3','myPurchases':'u'}}")
            .replace('\'', '"');

    static EndUserSubscription fromNode(String json) throws Exception {
        return EndUserSubscription.from((ObjectNode) new ObjectMapper().readTree(json));
    }

    /**
     * The array order is isSubscribed, hasPlan, hasExtraFeature.
     */
    static boolean[] gates(EndUserSubscription subscription) {
        AccountHolder.current.subscription = subscription;
        return new boolean[]{AppHelpers.isSubscribed(), AppHelpers.hasPlan(), AppHelpers.hasExtraFeature()};
    }

    @After
    public void reset() {
        AccountHolder.current.subscription = null;
    }

    @Test
    public void signedInSubscriptionOpensThePlan() throws Exception {
        // {true, true, false} follows from the features entry: plan is true and extraFeature is
        // false.
        assertArrayEquals(new boolean[]{true, true, false}, gates(fromNode(SUBSCRIPTION_JSON)));
    }

    @Test
    public void parsesAndRoundTrips() throws Exception {
        EndUserSubscription subscription = fromNode(SUBSCRIPTION_JSON);
        assertEquals(12, subscription.getBooksStat().used);
        // data has no annotations entry, yet a stat object is still expected, with used + max
        // equal to 0.
        Stat annotations = subscription.getAnnotationsStat();
        assertEquals(0, annotations.used + annotations.max);
        // The account name is expected from user.pseudo ("bob"), not from the top-level
        // accountName ("acc").
        assertEquals("bob", subscription.getAccountName());
        assertTrue(BookariStorePurchases.isValid(subscription.getBookariStorePurchases()));
        // The round trip goes through toJson and from(String) and is compared by toString.
        assertEquals(subscription.toString(), EndUserSubscription.from(subscription.toJson()).toString());
        // With accountUuid set to 0, toJson is expected to give an empty string.
        subscription.setAccountUuid(0);
        assertEquals("", subscription.toJson());
    }

    @Test
    public void faultsAndDefaults() throws Exception {
        // accountUuid given as a string instead of a number makes the subscription invalid.
        EndUserSubscription invalid = fromNode("{\"accountUuid\":\"five\"}");
        assertFalse(invalid.isValid());
        // A null features value in the JSON still leaves getFeatures non-null.
        assertNotNull(EndUserSubscription.from("{\"features\":null}").getFeatures());
        BookariStorePurchases purchases = new BookariStorePurchases();
        purchases.setCount("3");
        // A blank myPurchases makes the purchases invalid even when count is set.
        purchases.setMyPurchases(" ");
        assertFalse(BookariStorePurchases.isValid(purchases));
        EndUserSubscription ended = EndUserSubscription.from(SUBSCRIPTION_JSON);
        // Status 402 must close all three gates, even though the features would open plan.
        ended.setStatus(402);
        boolean[] noAccess = new boolean[3];
        assertArrayEquals(noAccess, gates(ended));
        // A missing subscription and an invalid one both close every gate.
        assertArrayEquals(noAccess, gates(null));
        assertArrayEquals(noAccess, gates(invalid));
    }
}

package com.ixrovel.cloud.model;

import static app.ui.util.AppUtils.AppHelpers.*;
import static org.junit.Assert.*;

import a.a.i.c_2;
import app.engine.core.account.AccountHolder;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    static final String J = ("{'accountUuid':5,'accountName':'acc','key':'k','data':[{'id':'books','used':12,'max':100},"
            + "{'id':'disk_space','used':3,'max':9}],'features':{'plan':true,'extraFeature':false},"
            + "'user':{'pseudo':'bob','uuid':7,'email':'b@x.org'},'bookariStorePurchases':{'count':'3','myPurchases':'u'}}")
            .replace('\'', '"');

    static EndUserSubscription node(String json) throws Exception {
        c_2 n = new c_2();
        n.setAll((ObjectNode) new ObjectMapper().readTree(json));
        return EndUserSubscription.from(n);
    }

    static boolean[] gate(EndUserSubscription s) {
        AccountHolder.current.subscription = s;
        return new boolean[]{isSubscribed(), hasPlan(), hasExtraFeature()};
    }

    @After
    public void reset() {
        AccountHolder.current.subscription = null;
    }

    @Test
    public void signedInSubscriptionOpensThePlan() throws Exception {
        assertArrayEquals(new boolean[]{true, true, false}, gate(node(J)));
    }

    @Test
    public void parsesAndRoundTrips() throws Exception {
        EndUserSubscription s = node(J);
        assertEquals(12, s.getBooksStat().used);
        assertEquals(9, s.getDiskSpaceStat().max);
        Stat a = s.getAnnotationsStat();
        assertEquals("annotations", a.id);
        assertEquals(0, a.used + a.max);
        assertEquals("bob", s.getAccountName());
        assertEquals(7, s.getAccountUuid());
        assertEquals("b@x.org", s.getUserEmail());
        assertTrue(BookariStorePurchases.isValid(s.getBookariStorePurchases()));
        assertEquals("BookariStorePurchases{count='3', myPurchases='u'}", s.getBookariStorePurchases().toString());
        EndUserSubscription b = EndUserSubscription.from(s.toJson());
        assertEquals(s.toString(), b.toString());
        assertEquals(100, b.getBooksStat().max);
        assertTrue(b.getFeatures().hasPlan());
        s.setAccountUuid(0);
        assertEquals("", s.toJson());
        assertEquals("", EndUserSubscription.EMPTY.toJson());
    }

    @Test
    public void faultsAndDefaults() throws Exception {
        EndUserSubscription bad = node("{\"accountUuid\":\"five\"}");
        assertFalse(bad.isValid());
        assertNotNull(EndUserSubscription.from("{\"features\":null}").getFeatures());
        BookariStorePurchases p = new BookariStorePurchases();
        p.setCount("3");
        p.setMyPurchases(" ");
        assertFalse(BookariStorePurchases.isValid(p));
        EndUserSubscription s = EndUserSubscription.from(J);
        s.setStatus(402);
        assertTrue(s.isSubscriptionEnded());
        boolean[] none = new boolean[3];
        assertArrayEquals(none, gate(s));
        assertArrayEquals(none, gate(null));
        assertArrayEquals(none, gate(bad));
    }
}

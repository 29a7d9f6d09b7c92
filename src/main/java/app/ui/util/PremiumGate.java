/*
 * Reads AccountHolder.current afresh on each check, so a changed or replaced subscription takes
 * effect at once.
 */
package app.ui.util;

import app.engine.core.account.AccountHolder;

import com.ixrovel.cloud.model.EndUserSubscription;

/**
 * Answers premium questions from the signed-in account's subscription; nothing is granted without one.
 */
public class PremiumGate {

    private static EndUserSubscription activeSubscription() {
        EndUserSubscription subscription = AccountHolder.current.subscription;
        // A subscription counts only when present, valid and not ended; otherwise every check
        // answers false.
        if (subscription == null || !subscription.isValid() || subscription.isSubscriptionEnded()) {
            return null;
        }
        return subscription;
    }

    public boolean isSubscribed() {
        return activeSubscription() != null;
    }

    public boolean hasPlan() {
        EndUserSubscription subscription = activeSubscription();
        // Feature checks run on the active subscription only, stopping before getFeatures when
        // there is none.
        return subscription != null && subscription.getFeatures().hasPlan();
    }

    public boolean hasExtraFeature() {
        EndUserSubscription subscription = activeSubscription();
        return subscription != null && subscription.getFeatures().hasExtraFeature();
    }
}

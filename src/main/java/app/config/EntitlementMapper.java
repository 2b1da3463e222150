package app.config;

import androidx.arch.core.util.Function;

import com.cyneren.acescreen.models.billing.BillingDataSource;

/** Maps a SKU's purchase state to its entitlement: only a purchased and acknowledged SKU counts. */
public final class EntitlementMapper implements Function<BillingDataSource.SkuState, Boolean> {
    public static final EntitlementMapper INSTANCE = new EntitlementMapper();

    private EntitlementMapper() {
    }

    @Override
    public Boolean apply(BillingDataSource.SkuState state) {
        // Every other state, null included, maps to false; comparing by reference is enough for
        // enum constants.
        return state == BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED;
    }
}

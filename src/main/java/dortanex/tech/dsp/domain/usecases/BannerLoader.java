/*
 * Hands a banner load for an activity, number and listener straight to the repository
 * implementation, adding no logic of its own.
 */
package dortanex.tech.dsp.domain.usecases;

import android.app.Activity;

import models.AdListener;
import repositories.BannerRepository;
import dortanex.tech.dsp.data.repositories.BannerRepositoryImpl;

public final class BannerLoader {

    /**
     * The repository argument must be a BannerRepositoryImpl, or the cast throws
     * ClassCastException.
     */
    public void loadBanner(
            Activity activity,
            int number,
            AdListener listener,
            BannerRepository macAddressReader
    ) {
        ((BannerRepositoryImpl) macAddressReader).loadBanner(activity, number, listener);
    }
}

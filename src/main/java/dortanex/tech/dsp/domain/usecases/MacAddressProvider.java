/*
 * Reads the MAC address from the repository and puts DEFAULT_MAC_ADDRESS in place of a null or
 * empty result, so callers never get either.
 */
package dortanex.tech.dsp.domain.usecases;

import repositories.MacAddressRepository;

import androidx.annotation.NonNull;

import data.MacAddressRepositoryImpl;

public final class MacAddressProvider {

    public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

    @NonNull
    public String getMacAddress(MacAddressRepository macDataSource) {
        // The repository must be a MacAddressRepositoryImpl, or this cast throws.
        String mac = ((MacAddressRepositoryImpl) macDataSource).getMacAddress();

        if (mac == null || mac.isEmpty()) {
            mac = DEFAULT_MAC_ADDRESS;
        }

        return mac;
    }

}

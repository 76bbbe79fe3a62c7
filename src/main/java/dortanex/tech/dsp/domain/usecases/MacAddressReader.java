/*
 * Reads a MAC address from the repository implementation and substitutes a fixed default when none
 * comes back.
 */
package dortanex.tech.dsp.domain.usecases;

import repositories.MacAddressRepository;
import dortanex.tech.dsp.data.repositories.MacAddressRepositoryImpl;

public final class MacAddressReader {

    public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

    public String readMacAddress(MacAddressRepository jsonResponseBuilder) {
        String macAddress = ((MacAddressRepositoryImpl) jsonResponseBuilder).getMacAddress();
        // Null and empty results both yield DEFAULT_MAC_ADDRESS, so callers always get a non-empty
        // string.
        if(macAddress == null || macAddress.isEmpty()){
            return DEFAULT_MAC_ADDRESS;
        }

        return macAddress;
    }
}

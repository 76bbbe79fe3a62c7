/*
 * Reports whether the activity holds fine or coarse location permission by asking the permission
 * repository, which must be a PermissionRepositoryImpl or the cast fails.
 */
package dortanex.tech.dsp.domain.usecases;

import repositories.PermissionRepository;

import android.app.Activity;

import data.PermissionRepositoryImpl;

public final class LocationPermissionChecker {

    /**
     * Returns false only when neither permission is granted.
     */
    public boolean hasLocationPermission(Activity activity, PermissionRepository checkPermissionUseCase) {
        PermissionRepositoryImpl checker = (PermissionRepositoryImpl) checkPermissionUseCase;

        boolean hasFine = checker.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION");

        // Coarse location is only checked when fine location is not granted
        return hasFine || checker.hasPermission(activity, "android.permission.ACCESS_COARSE_LOCATION");
    }
}

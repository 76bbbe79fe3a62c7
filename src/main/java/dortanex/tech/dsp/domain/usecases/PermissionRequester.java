/*
 * Passes the activity, request code and result handler to the permission-request repository;
 * anything other than a PermissionRequestRepositoryImpl throws ClassCastException at the cast.
 */
package dortanex.tech.dsp.domain.usecases;

import repositories.PermissionRequestRepository;

import android.app.Activity;

import androidx.annotation.NonNull;

import data.PermissionRequestRepositoryImpl;

import dortanex.tech.dsp.unfiled.ResponseCallback;

public final class PermissionRequester {

    public void requestPermissions(@NonNull Activity activity, int permissionRequestCode, ResponseCallback resultHandler, PermissionRequestRepository requestPermissionsUseCase) {
        ((PermissionRequestRepositoryImpl) requestPermissionsUseCase).requestPermission(activity, permissionRequestCode, resultHandler);
    }
}

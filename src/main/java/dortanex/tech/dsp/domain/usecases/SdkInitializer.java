/*
 * Starts SDK initialization by passing the context and completion callback to the repository,
 * which must be an InitializationRepositoryImpl for the cast to succeed.
 */
package dortanex.tech.dsp.domain.usecases;

import repositories.InitializationRepository;

import android.content.Context;

import androidx.annotation.NonNull;

import data.InitializationRepositoryImpl;

import dortanex.tech.dsp.unfiled.ResponseCallback;

public final class SdkInitializer {

    public void initialize(Context context, ResponseCallback initializationCallback, @NonNull InitializationRepository initializer) {
        ((InitializationRepositoryImpl) initializer).initialize(context, initializationCallback);
    }
}

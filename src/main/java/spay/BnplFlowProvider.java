/*
 * Supplies a new BnplFlowModel on each get call, built from the context, merchant data, BNPL state
 * and plan taken from its four sources.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BnplFlowProvider implements Factory {
    public final ContextState contextProvider;
    public final Provider<MerchantData> nameProvider;
    public final BnplStateProvider bnplStateProvider;
    public final Provider<PlanData> planProvider;

    public BnplFlowProvider(ContextState contextProvider, Provider<MerchantData> nameProvider, BnplStateProvider bnplStateProvider, Provider<PlanData> planProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.bnplStateProvider = bnplStateProvider;
        this.planProvider = planProvider;
    }

    @Override
    public Object get() {
        // Sources are read in argument order; the context and state results are cast, so a source
        // returning another type throws ClassCastException here.
        return new BnplFlowModel((ContextData) this.contextProvider.get(), this.nameProvider.get(), (BnplState) this.bnplStateProvider.get(), this.planProvider.get());
    }
}

/*
 * Builds the payment object graph in one constructor: modules and caller-supplied holders go in,
 * and repository, use case and view model factories are wired from them. Providers wrapped with
 * Dagger's DoubleCheck create their object once and return that cached instance afterwards. The
 * flow state, payment holder, screen content, settings, status, config and receiver are therefore
 * shared by all their consumers. Factories get their inputs by reference at construction, so each
 * line must run after the fields and locals it passes; a field still unset at that point would be
 * handed over as null. The chain ends in viewModelFactoryProvider, built over the per-class view
 * model factories.
 */
package spay;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class PaymentComponent implements PaymentGraph {
    public final ComponentModule module;
    /**
     * Cached flow state, the same object for the payment holder, auth, token storage, receiver and
     * most view model factories.
     */
    public final Provider flowStateProvider;
    public final PreferencesFactory preferencesFactory;
    public final Provider screenContentProvider;
    public final Provider sdkConfigProvider;
    public final Provider settingsProvider;
    public final CacheFactory cacheFactory;
    public final RepositoryFactory repositoryFactory;
    /**
     * Cached payment holder taken by the order, OTP, card, bonus, plan, token, status, refresh,
     * revoke and logout factories and by nearly every view model factory.
     */
    public final Provider paymentHolderProvider;
    public final PayOrderFactory payOrderFactory;
    public final ConfirmOrderFactory confirmOrderFactory;
    public final OtpFactory otpFactory;
    public final CardsFactory cardsFactory;
    public final BonusesFactory bonusesFactory;
    public final PaymentPlanFactory paymentPlanFactory;
    public final TokenStorageFactory tokenStorageFactory;
    public final MerchantInfoFactory merchantInfoFactory;
    public final SessionIdFactory sessionIdFactory;
    public final ListCardsFactory listCardsFactory;
    public final LoyaltyFactory loyaltyFactory;
    public final AuthFactory authFactory;
    public final CardsUseCaseFactory cardsUseCaseFactory;
    public final Provider statusProvider;
    public final RefreshTokenFactory refreshTokenFactory;
    public final RevokeTokenFactory revokeTokenFactory;
    public final HistoryFactory historyFactory;
    public final LogoutFactory logoutFactory;
    public final Provider configProvider;
    public final MainViewModelFactory mainViewModelFactory;
    public final StateMachineFactory stateMachineFactory;
    public final CardListViewModelFactory cardListViewModelFactory;
    public final PaymentPlanViewModelFactory paymentPlanViewModelFactory;
    public final ScreenStoreFactory screenStoreFactory;
    public final BnplViewModelFactory bnplViewModelFactory;
    public final PartsViewModelFactory partsViewModelFactory;
    public final BonusesViewModelFactory bonusesViewModelFactory;
    public final LoyaltyViewModelFactory loyaltyViewModelFactory;
    public final ProductViewModelFactory productViewModelFactory;
    public final SplitViewModelFactory splitViewModelFactory;
    public final AmountViewModelFactory amountViewModelFactory;
    public final WebViewModelFactory webViewModelFactory;
    public final PaymentViewModelFactory paymentViewModelFactory;
    public final RemindViewModelFactory remindViewModelFactory;
    public final ConsentViewModelFactory consentViewModelFactory;
    public final ProfileViewModelFactory profileViewModelFactory;
    public final PinViewModelFactory pinViewModelFactory;
    public final BiometricViewModelFactory biometricViewModelFactory;
    public final PermissionViewModelFactory permissionViewModelFactory;
    public final HelpViewModelFactory helpViewModelFactory;
    public final PinCodeViewModelFactory pinCodeViewModelFactory;
    public final LoginViewModelFactory loginViewModelFactory;
    public final OtpViewModelFactory otpViewModelFactory;
    public final ErrorViewModelFactory errorViewModelFactory;
    public final SuccessViewModelFactory successViewModelFactory;
    public final LoadingViewModelFactory loadingViewModelFactory;
    public final OnboardingViewModelFactory onboardingViewModelFactory;
    /**
     * Cached ViewModelFactory at the end of the graph, built from the class and factory pairs
     * gathered at the end of the constructor.
     */
    public final Provider viewModelFactoryProvider;

    /**
     * module is stored and also lends its shared providers (session, context, dispatchers,
     * features, analytics, logger, metrics and others). Those are reused across factories instead
     * of being recreated here.
     */
    public PaymentComponent(ComponentModule module, ScreenEvents screenEvents, SdkModule sdkModule,
            BindingModule bindingModule, DataModule dataModule, StatusModule statusModule,
            SettingsModule settingsModule, PaymentSdkConfig sdkConfig, ReceiverHolder receiverHolder,
            PaymentRegistry registry, ConfigHolder configHolder) {
        this.module = module;
        // Built first because the payment holder, auth, token storage, state machine and receiver
        // factories all take this provider.
        this.flowStateProvider = DoubleCheck.provider(new FlowStateFactory(sdkModule));
        // Preferences from the data module and application. They feed registry storage right away,
        // and later the main and payment view model factories.
        this.preferencesFactory = new PreferencesFactory(dataModule, module.applicationFactory);
        // Local cached registry storage over the registry, preferences and client. Only screen
        // content consumes it, so it is not kept as a field.
        Provider registryStorageProvider = DoubleCheck.provider(
                new RegistryStorageFactory(registry, this.preferencesFactory, module.clientFactory));
        // Order matters here: screen content needs registry storage, the SDK config on the next
        // line needs screen content, and settings need the SDK config.
        this.screenContentProvider = DoubleCheck.provider(
                new ScreenContentFactory(registry, registryStorageProvider, module.endpointProvider));
        this.sdkConfigProvider = DoubleCheck.provider(new SdkConfigFactory(sdkConfig, this.screenContentProvider));
        // Cached settings combining the SDK config with the module's store and dispatchers. The
        // API service and the settings reader read from it.
        this.settingsProvider = DoubleCheck.provider(new SettingsFactory(settingsModule, this.sdkConfigProvider,
                module.storeProvider, module.dispatchersProvider));
        // Not wrapped in DoubleCheck; the same factory object is passed to the API service and the
        // remind view model factory.
        this.cacheFactory = new CacheFactory(dataModule);
        // Cached API service over settings and cache, so both must exist first. The repository
        // factory that follows is its only consumer here.
        Provider apiServiceProvider = DoubleCheck.provider(new ApiServiceFactory(sdkModule,
                module.applicationFactory, this.settingsProvider, this.cacheFactory));
        // Repository factory taken by the order, OTP, cards, bonus, plan, loyalty, refresh,
        // revoke, history, mapping and interactor factories. It therefore has to precede all of
        // them.
        this.repositoryFactory = new RepositoryFactory(sdkModule, apiServiceProvider, module.sessionProvider,
                module.dispatchersProvider, module.contextProvider, module.errorHandlerFactory);
        // The cached payment holder needs the flow state plus the module's session and context. It
        // must exist before any later factory that takes it.
        this.paymentHolderProvider = DoubleCheck.provider(new PaymentHolderFactory(sdkModule,
                this.flowStateProvider, module.sessionProvider, module.contextProvider));
        // Pay and confirm order factories take the same seven inputs, including screen content and
        // the shared payment holder.
        this.payOrderFactory = new PayOrderFactory(sdkModule, this.repositoryFactory, module.clientFactory,
                this.paymentHolderProvider, module.sessionProvider, module.dispatchersProvider,
                this.screenContentProvider);
        this.confirmOrderFactory = new ConfirmOrderFactory(sdkModule, this.repositoryFactory, module.clientFactory,
                this.paymentHolderProvider, module.sessionProvider, module.dispatchersProvider,
                this.screenContentProvider);
        // One OTP config factory instance, shared by the OTP factory and the payment plan factory.
        OtpConfigFactory otpConfigFactory = new OtpConfigFactory(sdkModule);
        this.otpFactory = new OtpFactory(sdkModule, this.repositoryFactory, this.paymentHolderProvider,
                otpConfigFactory);
        this.cardsFactory = new CardsFactory(sdkModule, this.repositoryFactory, this.paymentHolderProvider);
        this.bonusesFactory = new BonusesFactory(sdkModule, this.repositoryFactory, this.paymentHolderProvider,
                module.dispatchersProvider);
        this.paymentPlanFactory = new PaymentPlanFactory(sdkModule, this.repositoryFactory,
                this.paymentHolderProvider, module.sessionProvider, this.flowStateProvider,
                module.dispatchersProvider, otpConfigFactory);
        // Token storage combines the module's storage with the flow state, payment holder and
        // context.
        this.tokenStorageFactory = new TokenStorageFactory(sdkModule, module.storageFactory, this.flowStateProvider,
                this.paymentHolderProvider, module.contextProvider);
        this.merchantInfoFactory = new MerchantInfoFactory(sdkModule, module.storageFactory, module.sessionProvider);
        this.sessionIdFactory = new SessionIdFactory(sdkModule, module.sessionProvider);
        this.listCardsFactory = new ListCardsFactory(sdkModule, this.repositoryFactory, module.sessionProvider);
        // Kept local: card details, balance and promo factories are consumed only by the cards use
        // case factory a few steps below.
        CardDetailsFactory cardDetailsFactory = new CardDetailsFactory(sdkModule, this.repositoryFactory,
                module.sessionProvider);
        this.loyaltyFactory = new LoyaltyFactory(sdkModule, this.repositoryFactory, module.sessionProvider);
        BalanceFactory balanceFactory = new BalanceFactory(this.repositoryFactory, module.sessionProvider);
        PromoFactory promoFactory = new PromoFactory(this.repositoryFactory, this.paymentHolderProvider,
                module.dispatchersProvider);
        // Auth is shared by the cards use case, screen store, login, OTP and error view model
        // factories, so it is built before all of them.
        this.authFactory = new AuthFactory(sdkModule, module.dispatchersProvider, module.sessionProvider,
                this.flowStateProvider, module.analyticsProvider);
        // Bundles listing, details, loyalty, balance, promo and auth, so all of them must already
        // be constructed.
        this.cardsUseCaseFactory = new CardsUseCaseFactory(this.listCardsFactory, cardDetailsFactory,
                this.loyaltyFactory, balanceFactory, promoFactory, module.sessionProvider, this.flowStateProvider,
                this.authFactory);
        // Cached status from the status module over the payment holder. The main view model and
        // status interactor factories use it.
        this.statusProvider = DoubleCheck.provider(new StatusFactory(statusModule, this.paymentHolderProvider));
        // Refresh token also reads the module's features and logger providers, unlike revoke token
        // below.
        this.refreshTokenFactory = new RefreshTokenFactory(sdkModule, this.repositoryFactory,
                this.paymentHolderProvider, module.featuresProvider, module.loggerProvider);
        this.revokeTokenFactory = new RevokeTokenFactory(sdkModule, this.repositoryFactory,
                this.paymentHolderProvider);
        this.historyFactory = new HistoryFactory(this.repositoryFactory);
        this.logoutFactory = new LogoutFactory(sdkModule, this.paymentHolderProvider);
        // Cached config from the config holder and application. It is read by the main view model
        // and screen events handler factories.
        this.configProvider = DoubleCheck.provider(new ConfigFactory(configHolder, module.applicationFactory));
        // The main view model factory takes the widest input set, so it comes after every use case
        // factory and shared provider it receives.
        this.mainViewModelFactory = new MainViewModelFactory(this.flowStateProvider, module.sessionProvider,
                this.payOrderFactory, this.confirmOrderFactory, this.otpFactory, this.cardsFactory,
                this.bonusesFactory, this.paymentPlanFactory, this.tokenStorageFactory, this.merchantInfoFactory,
                this.sessionIdFactory, this.cardsUseCaseFactory, module.dispatchersProvider, this.statusProvider,
                this.paymentHolderProvider, this.refreshTokenFactory, this.revokeTokenFactory,
                module.featuresProvider, this.historyFactory, this.screenContentProvider, this.preferencesFactory,
                module.contextProvider, this.sdkConfigProvider, this.settingsProvider, this.logoutFactory,
                module.analyticsProvider, this.configProvider, module.metricsProvider);
        // Passed in context, session, payment holder, flow state order. StateMachineFactory stores
        // the last two under its cardProvider and paymentProvider fields.
        this.stateMachineFactory = new StateMachineFactory(module.contextProvider, module.sessionProvider,
                this.paymentHolderProvider, this.flowStateProvider);
        // One settings reader, shared by the card list and payment plan view model factories.
        SettingsReaderFactory settingsReaderFactory = new SettingsReaderFactory(this.settingsProvider,
                module.sessionProvider);
        this.cardListViewModelFactory = new CardListViewModelFactory(module.contextProvider, module.sessionProvider,
                this.flowStateProvider, this.paymentHolderProvider, module.dispatchersProvider,
                settingsReaderFactory);
        this.paymentPlanViewModelFactory = new PaymentPlanViewModelFactory(module.contextProvider,
                module.sessionProvider, this.flowStateProvider, this.paymentHolderProvider,
                module.dispatchersProvider, module.featuresProvider, settingsReaderFactory);
        // Cached receiver over the receiver holder, flow state and dispatchers. The screen store
        // and cards interactor factories share this one instance.
        Provider receiverProvider = DoubleCheck.provider(new ReceiverFactory(receiverHolder,
                this.flowStateProvider, module.dispatchersProvider));
        // The screen store needs auth, screen content and the receiver, so it follows all three.
        this.screenStoreFactory = new ScreenStoreFactory(module.contextProvider, module.sessionProvider,
                module.dispatchersProvider, this.flowStateProvider, this.paymentHolderProvider,
                module.featuresProvider, this.authFactory, this.screenContentProvider, receiverProvider);
        this.bnplViewModelFactory = new BnplViewModelFactory(module.contextProvider, module.sessionProvider,
                this.flowStateProvider, this.paymentHolderProvider, module.dispatchersProvider);
        this.partsViewModelFactory = new PartsViewModelFactory(module.contextProvider, module.sessionProvider,
                this.flowStateProvider, this.paymentHolderProvider);
        this.bonusesViewModelFactory = new BonusesViewModelFactory(module.contextProvider, module.sessionProvider,
                this.paymentHolderProvider, this.flowStateProvider);
        this.loyaltyViewModelFactory = new LoyaltyViewModelFactory(module.contextProvider, module.sessionProvider,
                this.paymentHolderProvider, this.flowStateProvider);
        this.productViewModelFactory = new ProductViewModelFactory(module.contextProvider, module.sessionProvider,
                this.paymentHolderProvider, this.screenContentProvider);
        this.splitViewModelFactory = new SplitViewModelFactory(module.contextProvider, module.sessionProvider,
                this.flowStateProvider, this.paymentHolderProvider, module.dispatchersProvider);
        // Formatter from the data module and application; only the amount view model factory uses
        // it.
        FormatterFactory formatterFactory = new FormatterFactory(dataModule, module.applicationFactory);
        this.amountViewModelFactory = new AmountViewModelFactory(module.contextProvider, module.sessionProvider,
                this.paymentHolderProvider, this.flowStateProvider, formatterFactory);
        // Session reader over the session provider; only the web view model factory consumes it.
        SessionReaderFactory sessionReaderFactory = new SessionReaderFactory(module.sessionProvider);
        this.webViewModelFactory = new WebViewModelFactory(module.contextProvider, module.sessionProvider,
                sessionReaderFactory, this.paymentHolderProvider);
        // A single events handler factory passed to the payment, pin, biometric, permission, help,
        // pin code, login and OTP view model factories.
        ScreenEventsHandlerFactory eventsHandlerFactory = new ScreenEventsHandlerFactory(screenEvents,
                module.sessionProvider, this.flowStateProvider, module.dispatchersProvider, module.featuresProvider,
                module.loggerProvider, this.configProvider);
        // Mapping over the repository feeds only the cards interactor built next.
        MappingFactory mappingFactory = new MappingFactory(this.repositoryFactory);
        // The cards interactor reuses the listing and loyalty factories along with the cached
        // receiver and flow state.
        CardsInteractorFactory cardsInteractorFactory = new CardsInteractorFactory(this.listCardsFactory,
                this.loyaltyFactory, this.paymentHolderProvider, module.sessionProvider, mappingFactory,
                module.dispatchersProvider, receiverProvider, this.flowStateProvider);
        StatusInteractorFactory statusInteractorFactory = new StatusInteractorFactory(module.sessionProvider,
                module.contextProvider, this.statusProvider, module.featuresProvider, this.paymentHolderProvider,
                this.screenContentProvider, module.resultHandlerFactory);
        FeaturesReaderFactory featuresReaderFactory = new FeaturesReaderFactory(module.featuresProvider,
                module.contextProvider);
        // The order interactor is shared by the payment and remind view model factories.
        OrderInteractorFactory orderInteractorFactory = new OrderInteractorFactory(this.repositoryFactory,
                this.paymentHolderProvider);
        ResourcesFactory resourcesFactory = new ResourcesFactory(dataModule, module.applicationFactory);
        // Takes the events handler, cards, status and order interactors, the features reader,
        // preferences, resources and merchant info. All of these must already exist.
        this.paymentViewModelFactory = new PaymentViewModelFactory(this.flowStateProvider, module.sessionProvider,
                this.paymentHolderProvider, module.contextProvider, eventsHandlerFactory, module.featuresProvider,
                cardsInteractorFactory, statusInteractorFactory, featuresReaderFactory, orderInteractorFactory,
                this.preferencesFactory, resourcesFactory, this.merchantInfoFactory, module.dispatchersProvider,
                module.analyticsProvider, this.screenContentProvider);
        RemindInteractorFactory remindInteractorFactory = new RemindInteractorFactory(this.repositoryFactory,
                this.paymentHolderProvider);
        this.remindViewModelFactory = new RemindViewModelFactory(module.contextProvider, module.sessionProvider,
                this.paymentHolderProvider, this.flowStateProvider, remindInteractorFactory, orderInteractorFactory,
                this.cacheFactory);
        // The consent interactor uses the repository with the flow state, payment holder and
        // session.
        ConsentInteractorFactory consentInteractorFactory = new ConsentInteractorFactory(this.repositoryFactory,
                this.flowStateProvider, this.paymentHolderProvider, module.sessionProvider);
        this.consentViewModelFactory = new ConsentViewModelFactory(module.contextProvider, module.sessionProvider,
                this.paymentHolderProvider, this.flowStateProvider, module.featuresProvider,
                consentInteractorFactory, module.loggerProvider, this.screenContentProvider);
        this.profileViewModelFactory = new ProfileViewModelFactory(module.contextProvider, module.sessionProvider,
                this.paymentHolderProvider, this.flowStateProvider);
        this.pinViewModelFactory = new PinViewModelFactory(module.contextProvider, module.sessionProvider,
                eventsHandlerFactory, this.paymentHolderProvider, this.flowStateProvider);
        this.biometricViewModelFactory = new BiometricViewModelFactory(module.contextProvider,
                module.sessionProvider, eventsHandlerFactory, this.paymentHolderProvider, this.flowStateProvider,
                module.dispatchersProvider, module.featuresProvider);
        this.permissionViewModelFactory = new PermissionViewModelFactory(module.contextProvider,
                module.sessionProvider, eventsHandlerFactory, this.paymentHolderProvider, this.flowStateProvider);
        this.helpViewModelFactory = new HelpViewModelFactory(module.contextProvider, module.sessionProvider,
                eventsHandlerFactory, this.paymentHolderProvider, this.flowStateProvider);
        this.pinCodeViewModelFactory = new PinCodeViewModelFactory(module.contextProvider, module.sessionProvider,
                eventsHandlerFactory, this.paymentHolderProvider, this.flowStateProvider);
        // Login and OTP view model factories additionally receive the shared auth factory.
        this.loginViewModelFactory = new LoginViewModelFactory(module.contextProvider, module.sessionProvider,
                eventsHandlerFactory, this.paymentHolderProvider, this.flowStateProvider, this.authFactory);
        this.otpViewModelFactory = new OtpViewModelFactory(module.contextProvider, module.sessionProvider,
                eventsHandlerFactory, this.paymentHolderProvider, this.flowStateProvider, this.authFactory,
                this.screenContentProvider, module.dispatchersProvider);
        this.errorViewModelFactory = new ErrorViewModelFactory(module.contextProvider, module.sessionProvider,
                this.paymentHolderProvider, this.authFactory, module.dispatchersProvider, this.flowStateProvider,
                this.screenContentProvider);
        this.successViewModelFactory = new SuccessViewModelFactory(module.contextProvider, module.sessionProvider,
                this.paymentHolderProvider, this.flowStateProvider);
        this.loadingViewModelFactory = new LoadingViewModelFactory(module.contextProvider, module.sessionProvider,
                this.paymentHolderProvider, this.screenContentProvider);
        // Last per-screen factory; it takes only context, session and payment holder.
        this.onboardingViewModelFactory = new OnboardingViewModelFactory(module.contextProvider,
                module.sessionProvider, this.paymentHolderProvider);
        // view model class -> factory that creates it
        G9.i_2 viewModelFactories = G9.i_2.b(28)
                .d(MainViewModel.class, this.mainViewModelFactory)
                .d(StateMachine.class, this.stateMachineFactory)
                .d(CardListViewModel.class, this.cardListViewModelFactory)
                .d(PaymentPlanViewModel.class, this.paymentPlanViewModelFactory)
                .d(ScreenStore.class, this.screenStoreFactory)
                .d(BnplViewModel.class, this.bnplViewModelFactory)
                .d(PartsViewModel.class, this.partsViewModelFactory)
                .d(BonusesViewModel.class, this.bonusesViewModelFactory)
                .d(LoyaltyViewModel.class, this.loyaltyViewModelFactory)
                .d(ProductViewModel.class, this.productViewModelFactory)
                .d(SplitViewModel.class, this.splitViewModelFactory)
                .d(AmountViewModel.class, this.amountViewModelFactory)
                .d(WebViewModel.class, this.webViewModelFactory)
                .d(PaymentViewModel.class, this.paymentViewModelFactory)
                .d(RemindViewModel.class, this.remindViewModelFactory)
                .d(ConsentViewModel.class, this.consentViewModelFactory)
                .d(ProfileViewModel.class, this.profileViewModelFactory)
                .d(PinViewModel.class, this.pinViewModelFactory)
                .d(BiometricViewModel.class, this.biometricViewModelFactory)
                .d(PermissionViewModel.class, this.permissionViewModelFactory)
                .d(HelpViewModel.class, this.helpViewModelFactory)
                .d(PinCodeViewModel.class, this.pinCodeViewModelFactory)
                .d(LoginViewModel.class, this.loginViewModelFactory)
                .d(OtpViewModel.class, this.otpViewModelFactory)
                .d(ErrorViewModel.class, this.errorViewModelFactory)
                .d(SuccessViewModel.class, this.successViewModelFactory)
                .d(LoadingViewModel.class, this.loadingViewModelFactory)
                .d(OnboardingViewModel.class, this.onboardingViewModelFactory)
                .b();
        // One ViewModelFactory over the 28 class and factory pairs above is created once and
        // reused. A new view model needs its factory field, its construction here and its own pair
        // in that chain.
        this.viewModelFactoryProvider = DoubleCheck.provider(new ViewModelFactory(viewModelFactories));
    }
}

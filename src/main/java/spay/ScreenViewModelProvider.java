/*
 * Factory that builds a new ScreenViewModel from twenty-eight injected sources each time get is
 * called. The constructor only stores the sources; nothing is fetched until get, which reads every
 * source once, in field order, into local Object variables and then passes them, cast to their
 * data types, to the ScreenViewModel constructor in the same order. Each get fetches afresh, so
 * whether two view models share an input depends on the source and not on this class.
 */
package spay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenViewModelProvider implements Factory {
    /**
     * Response data source; it is the first value fetched and the first constructor argument.
     */
    public final Provider<ResponseData> responseProvider;
    public final Provider<MerchantData> merchantProvider;
    public final Provider<ButtonData> buttonProvider;
    public final Provider<LabelData> labelProvider;
    public final Provider<ImageData> imageProvider;
    public final Provider<SheetData> sheetProvider;
    public final Provider<ProgressData> progressProvider;
    public final Provider<ErrorData> errorProvider;
    public final Provider<NavData> navProvider;
    public final Provider<DialogData> dialogProvider;
    public final Provider<ListData> listProvider;
    /**
     * Supplies the ScreenModel handed to the view model as its twelfth argument.
     */
    public final Provider<ScreenModel> screenModelProvider;
    public final Provider<SessionDefaults2> sessionDefaultsProvider;
    public final Provider<AmountData> amountProvider;
    public final Provider<PlanData> planProvider;
    public final Provider<TextData> textProvider;
    public final Provider<CheckboxData> checkboxProvider;
    public final Provider<LoaderData> loaderProvider;
    public final Provider<ViewState> viewStateProvider;
    /**
     * Screen content source; ScreenContent declares no methods, so any implementation fits.
     */
    public final Provider<ScreenContent> screenContentProvider;
    public final Provider<ToolbarData> toolbarProvider;
    /**
     * The only source not typed as a Provider; its get result is cast to ContextData, so a result
     * of any other type throws ClassCastException.
     */
    public final ContextState contextProvider;
    public final Provider<LinkData> linkProvider;
    public final Provider<ResultRepository> resultRepositoryProvider;
    public final Provider<UrlData> urlProvider;
    public final Provider<BnplHeaderData> bnplHeaderProvider;
    public final Provider<CardBalanceData> cardBalanceProvider;
    /**
     * Bonus data source; it is the last value fetched and the last constructor argument.
     */
    public final Provider<BonusData> bonusProvider;

    /**
     * Every parameter has a distinct type, so a call site that passes sources in the wrong order
     * fails to compile rather than wiring the wrong source.
     */
    public ScreenViewModelProvider(Provider<ResponseData> responseProvider, Provider<MerchantData> merchantProvider, Provider<ButtonData> buttonProvider, Provider<LabelData> labelProvider, Provider<ImageData> imageProvider, Provider<SheetData> sheetProvider, Provider<ProgressData> progressProvider, Provider<ErrorData> errorProvider, Provider<NavData> navProvider, Provider<DialogData> dialogProvider, Provider<ListData> listProvider, Provider<ScreenModel> screenModelProvider, Provider<SessionDefaults2> sessionDefaultsProvider, Provider<AmountData> amountProvider, Provider<PlanData> planProvider, Provider<TextData> textProvider, Provider<CheckboxData> checkboxProvider, Provider<LoaderData> loaderProvider, Provider<ViewState> viewStateProvider, Provider<ScreenContent> screenContentProvider, Provider<ToolbarData> toolbarProvider, ContextState contextProvider, Provider<LinkData> linkProvider, Provider<ResultRepository> resultRepositoryProvider, Provider<UrlData> urlProvider, Provider<BnplHeaderData> bnplHeaderProvider, Provider<CardBalanceData> cardBalanceProvider, Provider<BonusData> bonusProvider) {
        this.responseProvider = responseProvider;
        this.merchantProvider = merchantProvider;
        this.buttonProvider = buttonProvider;
        this.labelProvider = labelProvider;
        this.imageProvider = imageProvider;
        this.sheetProvider = sheetProvider;
        this.progressProvider = progressProvider;
        this.errorProvider = errorProvider;
        this.navProvider = navProvider;
        this.dialogProvider = dialogProvider;
        this.listProvider = listProvider;
        this.screenModelProvider = screenModelProvider;
        this.sessionDefaultsProvider = sessionDefaultsProvider;
        this.amountProvider = amountProvider;
        this.planProvider = planProvider;
        this.textProvider = textProvider;
        this.checkboxProvider = checkboxProvider;
        this.loaderProvider = loaderProvider;
        this.viewStateProvider = viewStateProvider;
        this.screenContentProvider = screenContentProvider;
        this.toolbarProvider = toolbarProvider;
        this.contextProvider = contextProvider;
        this.linkProvider = linkProvider;
        this.resultRepositoryProvider = resultRepositoryProvider;
        this.urlProvider = urlProvider;
        this.bnplHeaderProvider = bnplHeaderProvider;
        this.cardBalanceProvider = cardBalanceProvider;
        this.bonusProvider = bonusProvider;
    }

    @Override
    public Object get() {
        // All twenty-eight values are fetched before any cast or construction, so a source that
        // throws stops get before a view model exists.
        Object response = this.responseProvider.get();
        Object merchant = this.merchantProvider.get();
        Object button = this.buttonProvider.get();
        Object label = this.labelProvider.get();
        Object image = this.imageProvider.get();
        Object sheet = this.sheetProvider.get();
        Object progress = this.progressProvider.get();
        Object error = this.errorProvider.get();
        Object nav = this.navProvider.get();
        Object dialog = this.dialogProvider.get();
        Object list = this.listProvider.get();
        Object screenModel = this.screenModelProvider.get();
        Object sessionDefaults = this.sessionDefaultsProvider.get();
        Object amount = this.amountProvider.get();
        Object plan = this.planProvider.get();
        Object text = this.textProvider.get();
        Object checkbox = this.checkboxProvider.get();
        Object loader = this.loaderProvider.get();
        Object viewState = this.viewStateProvider.get();
        Object screenContent = this.screenContentProvider.get();
        Object toolbar = this.toolbarProvider.get();
        // Context is fetched twenty-second, between the toolbar and link sources, matching its
        // argument position.
        Object context = this.contextProvider.get();
        Object link = this.linkProvider.get();
        Object resultRepository = this.resultRepositoryProvider.get();
        Object url = this.urlProvider.get();
        Object bnplHeader = this.bnplHeaderProvider.get();
        Object cardBalance = this.cardBalanceProvider.get();
        Object bonus = this.bonusProvider.get();
        // For the typed Provider fields these casts repeat the declared type; the context cast is
        // the one whose type is not fixed by its field declaration.
        return new ScreenViewModel((ResponseData) response, (MerchantData) merchant, (ButtonData) button, (LabelData) label, (ImageData) image, (SheetData) sheet, (ProgressData) progress, (ErrorData) error, (NavData) nav, (DialogData) dialog, (ListData) list, (ScreenModel) screenModel, (SessionDefaults2) sessionDefaults, (AmountData) amount, (PlanData) plan, (TextData) text, (CheckboxData) checkbox, (LoaderData) loader, (ViewState) viewState, (ScreenContent) screenContent, (ToolbarData) toolbar, (ContextData) context, (LinkData) link, (ResultRepository) resultRepository, (UrlData) url, (BnplHeaderData) bnplHeader, (CardBalanceData) cardBalance, (BonusData) bonus);
    }
}

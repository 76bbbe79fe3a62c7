package app.config;

import com.yandex.div.core.DivViewConfig;

/**
 * Div view configuration that keeps every default setting.
 */
public final class DefaultDivViewConfig implements DivViewConfig {

}

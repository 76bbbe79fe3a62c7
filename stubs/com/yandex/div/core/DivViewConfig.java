/*
 * Stand-in for com.yandex.div.core.DivViewConfig of Yandex DivKit. app.config.DefaultDivViewConfig
 * implements it and keeps every default, so it has no members here.
 */
package com.yandex.div.core;

public interface DivViewConfig {
}

/*
 * Plain immutable holder for a single ComponentConfig reference.
 */
package app.device.info;

public final class ConfigHolder {
    public final ComponentConfig config;

    public ConfigHolder(ComponentConfig config) {
        this.config = config;
    }
}

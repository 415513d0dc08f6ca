/*
 * Stand-in for com.telink.bluetooth.light.Manufacture of the vendor BLE-light SDK (old Telink SDK,
 * not served by any registry): the factory mesh name and password of new lights.
 */
package com.telink.bluetooth.light;

/**
 * Holds the factory mesh name and password that fake lights in factory state answer to; the
 * default comes from an unconfigured Builder, so a run installs its own through setManufacture.
 */
public class Manufacture {

    private static volatile Manufacture current = new Builder().build();

    private final String factoryName;
    private final String factoryPassword;

    private Manufacture(String factoryName, String factoryPassword) {
        this.factoryName = factoryName;
        this.factoryPassword = factoryPassword;
    }

    public static Manufacture getDefault() {
        return current;
    }

    public static void setManufacture(Manufacture manufacture) {
        current = manufacture;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getFactoryPassword() {
        return factoryPassword;
    }

    public static class Builder {
        private String factoryName = "";
        private String factoryPassword = "";

        public Builder setFactoryName(String factoryName) {
            this.factoryName = factoryName;
            return this;
        }

        public Builder setFactoryPassword(String factoryPassword) {
            this.factoryPassword = factoryPassword;
            return this;
        }

        public Manufacture build() {
            return new Manufacture(factoryName, factoryPassword);
        }
    }
}

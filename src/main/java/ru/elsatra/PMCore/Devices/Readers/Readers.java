package ru.elsatra.PMCore.Devices.Readers;

/**
 * The pinpad models a purchase can name.
 */
public enum Readers {
    /**
     * The declaration order fixes ordinal(), so reordering changes any stored ordinal.
     */
    Vi218,
    ICR_K2,
    AudioCombo,
    RP750x
}

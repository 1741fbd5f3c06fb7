package ibox.pro.sdk.external.hardware.reader;

/**
 * Settings of a terminal or external app reader, handed to its handler's setSettings.
 */
public interface ISettings {
}

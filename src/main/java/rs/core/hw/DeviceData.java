package rs.core.hw;

/**
 * Marker interface for data types received from devices.
 */
public interface DeviceData {

}

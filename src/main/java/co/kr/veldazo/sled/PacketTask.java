/*
 * Pairs a queued frame's bytes with the type code choosing its handling.
 */
package co.kr.veldazo.sled;

final class PacketTask {
	protected int type;
	protected byte[] data;
}

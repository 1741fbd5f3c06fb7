/*
 * Checks the BYL card API against the simulated DeviceAPI. Each test sets the device model,
 * inserts a PSAM, presents a card with a known balance in cents and calls init before any card
 * call. CardWithBYL then reads, debits and confirms through the same shared device, whose stored
 * cents show each debit.
 */
package com.rscja.deviceapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CardWithBYLTest {

	@Test
	public void balanceConsumeConfirmAndPsamIdOfAPresentedCard() throws Exception {
		ShadowBuild.setModel(DeviceConfiguration.A8_8953_90);
		DeviceAPI device = DeviceAPI.getInstance();
		device.insertPsam(new byte[] { 0x11, 0x22, 0x33, 0x44, 0x55, 0x66 });
		// card number 123456 in its last four bytes
		device.presentCard(1234, new byte[] { 0x20, 0x00, 0, 0 }, new byte[] { 0, 0, 0, 0, 0, 0x01, (byte) 0xE2, 0x40 });
		CardWithBYL card = CardWithBYL.getInstance();
		assertTrue(card.init());

		assertEquals("112233445566", card.getPsamCardID());
		// The 1234 cents come back as "12.34", then the hex of the first byte array, then the hex
		// of the second array's last four bytes.
		assertArrayEquals(new String[] { "12.34", "20000000", "0001E240" }, card.getBalance());

		String[] deal = card.Consume(2.5f);
		assertEquals(18, deal.length);
		assertEquals("112233445566", deal[1]);
		assertEquals("00000001", deal[2]);
		assertEquals("12.34", deal[6]);
		assertEquals("2.5", deal[7]);
		assertEquals("U65634120000", deal[16]);
		assertEquals("0", deal[17]);
		// 1234 - 250 = 984 cents are left on the card after the 2.5 debit.
		assertEquals(984, device.getCardCents());
		// A confirm whose middle argument does not match the deal gives the -61 message and leaves
		// the deal open, so the matching confirm after it still returns deal[9].
		assertEquals("扣款失败，再刷一次(-61)", card.cardConsumeConfirm(deal[0], "0002", deal[3]));
		assertEquals(deal[9], card.cardConsumeConfirm(deal[0], "0001", deal[3]));

		// 0.53f * 100 is just under 53 in float: the card is charged 53 cents all the same
		card.Consume(0.53f);
		// 984 - 53 = 931 cents.
		assertEquals(931, device.getCardCents());

		// the digits of card 123459 sum to a multiple of ten, so its check digit is 0
		device.presentCard(1234, new byte[] { 0x20, 0x00, 0, 0 }, new byte[] { 0, 0, 0, 0, 0, 0x01, (byte) 0xE2, 0x43 });
		assertEquals("U05934120000", card.Consume(1f)[16]);
	}

	@Test
	public void cardErrorsGiveTheirMessages() throws Exception {
		ShadowBuild.setModel(DeviceConfiguration.A8_8953_90);
		DeviceAPI device = DeviceAPI.getInstance();
		device.insertPsam(new byte[] { 1, 2, 3, 4, 5, 6 });
		// This card holds 100 cents, so the 250-cent debit below is refused with a single-element
		// error array.
		device.presentCard(100, new byte[4], new byte[8]);
		CardWithBYL card = CardWithBYL.getInstance();
		assertTrue(card.init());

		assertArrayEquals(new String[] { "余额不足(-50)" }, card.Consume(2.5f));
		assertEquals("扣款失败，再刷一次(-61)", card.cardConsumeConfirm("20261213120000", "0001", "0000000000000000"));
		// With the card gone, getBalance gives null and Consume gives only the -3 message.
		device.removeCard();
		assertNull(card.getBalance());
		assertArrayEquals(new String[] { "请重新刷卡(-3)" }, card.Consume(1f));
	}
}

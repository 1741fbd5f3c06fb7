/*
 * Wraps a SlipCheque, named cheque, alongside the base fields.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

import calrotec.ru.payme.PMCore.Network.Rest.Models.SlipCheque;

public class SlipResponse extends BaseResponse
{

    public SlipCheque cheque;
}

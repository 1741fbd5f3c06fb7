/*
 * Adds a list of Transaction records to the base message and code.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

import java.util.List;

import calrotec.ru.payme.PMCore.Network.Rest.Models.Transaction;

public class GetPaymentsResponse extends BaseResponse
{

    public List<Transaction> transactions;
}

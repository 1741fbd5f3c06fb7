/*
 * Per-user limits carried inside LoginResponse: amounts are doubles, counts are longs.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models;

public class Limits
{
    public double min_transaction;

    public double max_transaction;

    public double max_sum_per_day;

    public long max_transactions_count;

    public long transactions_per_day_fact;
}

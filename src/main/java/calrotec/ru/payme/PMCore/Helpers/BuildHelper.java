/*
 * Compile-time flags that pick the server environment and enable developer logging; only isStage
 * evaluates true here.
 */
package calrotec.ru.payme.PMCore.Helpers;

public class BuildHelper {
    public final static boolean  isTest =  "srvStage".equals("srvTest");
    public final static boolean  isStage =  "srvStage".equals("srvStage");
    public final static boolean  isBeta =  "srvStage".equals("srvBeta");
    public final static boolean isDev = (isTest || isStage || isBeta );
    public final static boolean allowCardReverse = false;
}

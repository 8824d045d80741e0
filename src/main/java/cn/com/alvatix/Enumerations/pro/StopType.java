/*
 * Stop kinds with int codes from getValue: Quota 1, Logic 2.
 */
package cn.com.alvatix.Enumerations.pro;

public enum StopType {
    Quota(1),

    Logic(2)
    ;

    private final int value;
    public int getValue(){return this.value;}

    StopType(int v){value=v;}
}

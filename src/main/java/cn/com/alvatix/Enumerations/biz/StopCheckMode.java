package cn.com.alvatix.Enumerations.biz;

/**
 * getValue is explicit, so Quota is 1 and Logic is 2, while the ordinals are 0 and 1.
 */
public enum StopCheckMode {
    Quota(1),

    Logic(2)
    ;

    private final int value;
    public int getValue(){return this.value;}

    StopCheckMode(int v){value=v;}
}

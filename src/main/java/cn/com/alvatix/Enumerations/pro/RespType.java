/*
 * Respondent kinds with byte codes: ProjectUser 1, TestUser 2.
 */
package cn.com.alvatix.Enumerations.pro;

public enum RespType {
    ProjectUser((byte)1),
    TestUser((byte)2);

    private final byte value;
    public byte getValue(){return this.value;}
    RespType(byte v){value=v;}

}

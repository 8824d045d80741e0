/*
 * Three sort orders; each constant's flag is its own name, returned by getFlag.
 */
package cn.com.alvatix.model.survey.Enum;

/**
 * 排序方式： 1. Asc：升序 2. Desc： 降序 3. Random --- 随机
 */
public enum OrderType {
    Asc("Asc"),
    Desc("Desc"),
    Random("Random");

    private String flag;

    private OrderType(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}

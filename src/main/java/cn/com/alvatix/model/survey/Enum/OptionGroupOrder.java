package cn.com.alvatix.model.survey.Enum;

/**
 * 题目分组的组内Option排列的方式： 1. Asc: 升序 2. Desc： 降序 3. Random -- 随机
 */
public enum OptionGroupOrder {
    Asc("Asc"),
    Desc("Desc"),
    Random("Random");

    private String flag;

    /**
     * Each flag matches its name, so Desc.getFlag() equals Desc.name().
     */
    private OptionGroupOrder(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}

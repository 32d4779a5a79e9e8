/*
 * An immutable record of one option: a name and five integers set once in the constructor and only
 * read back through getters. Nothing can change after construction, so one instance can be shared
 * and read from several places.
 */
package option;

/**
 * One candidate that MessageSelector weighs: its name and the values its filters read.
 */
public class OptionInfo {
    private final String name;
    private final int priority;
    private final int level;
    private final int flag;
    private final int code;
    private final int type;

    public OptionInfo(String name, int priority, int level, int flag, int code, int type) {
        this.name = name;
        this.priority = priority;
        this.level = level;
        this.flag = flag;
        this.code = code;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public int getLevel() {
        return level;
    }

    public int getFlag() {
        return flag;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}

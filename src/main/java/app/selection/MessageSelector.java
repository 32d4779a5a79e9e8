/*
 * Narrows a list of OptionInfo candidates through four successive filters and returns the name of
 * the one with the highest priority. Each filter keeps its matches but returns its input unchanged
 * when nothing matches, so no step empties a non-empty list. Later filters see only what earlier
 * ones kept.
 */
package app.selection;

import log.LogHelper;
import option.OptionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 从候选项中选出优先级最高的一项
 */
public class MessageSelector {

    /**
     * 依次进行以下筛选，每一步若没有匹配项则保留输入：
     * 1. 只保留 type 非负的项；
     * 2. 只保留 code 为 1 的项；
     * 3. 只保留 flag 为 0 的项；
     * 4. 只保留级别最高的项；
     * 最后返回优先级最高（相同时取靠后者）的名称，没有候选项时返回空字符串。
     */
    public String pickNameWithHighestPriority(List<OptionInfo> infos) {
        List<OptionInfo> finalList = filterTopLevel(filterZeroFlag(filterCodeOne(filterNonNegative(infos))));
        String name = "";
        int size = finalList.size();
        if (size > 0) {
            // Starting at 0 with >= makes ties go to the later item, and a list whose priorities
            // are all negative yields an empty name; for example priorities 2, 5, 5 pick the third
            // item, while -1, -3 pick none.
            int priority = 0;
            for (OptionInfo info : finalList) {
                if (info.getPriority() >= priority) {
                    priority = info.getPriority();
                    name = info.getName();
                }
            }
        }
        return name;
    }

    // 只保留级别最高的项，级别较低的项会被丢弃并记录日志
    private List<OptionInfo> filterTopLevel(List<OptionInfo> input) {
        // Because topLevel starts at 0, negative levels are dropped and logged; for example levels
        // 1, 3, 2, 3 clear the result at the first 3, skip and log the 2, and keep both 3s.
        int topLevel = 0;
        List<OptionInfo> result = new ArrayList<>();
        for (OptionInfo info : input) {
            if (info.getLevel() > topLevel) {
                result.clear();
                topLevel = info.getLevel();
            } else if (info.getLevel() != topLevel) {
                LogHelper.instance.log("OptimizationCenter", "condition Low level");
                continue;
            }
            result.add(info);
        }
        return !result.isEmpty() ? result : input;
    }

    // 只保留 flag 为 0 的项；没有匹配时返回输入
    private List<OptionInfo> filterZeroFlag(List<OptionInfo> input) {
        List<OptionInfo> result = new ArrayList<>();
        for (OptionInfo info : input) {
            if (info.getFlag() == 0) {
                result.add(info);
            }
        }
        return !result.isEmpty() ? result : input;
    }

    // 只保留 code 为 1 的项；没有匹配时返回输入
    private List<OptionInfo> filterCodeOne(List<OptionInfo> input) {
        List<OptionInfo> result = new ArrayList<>();
        for (OptionInfo info : input) {
            if (info.getCode() == 1) {
                result.add(info);
            }
        }
        return !result.isEmpty() ? result : input;
    }

    // 只保留 type 非负的项；没有匹配时返回输入
    private List<OptionInfo> filterNonNegative(List<OptionInfo> input) {
        List<OptionInfo> result = new ArrayList<>();
        for (OptionInfo info : input) {
            if (info.getType() > -1) {
                result.add(info);
            }
        }
        return !result.isEmpty() ? result : input;
    }
}

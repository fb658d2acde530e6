/*
 * Wraps a list of candidate part names; getNames returns null until the list is filled.
 */
package project.sirui.epclib.entity;

import java.util.List;

/**
 * 零件名称候选词
 */
public class EpcPartName {

    private List<String> names;

    public List<String> getNames() {
        return names;
    }
}

/*
 * Carries a filter state for one project id and applies it when run against a project whose id
 * matches.
 */
package com.brabeza.chart;

import com.brabeza.Project;

/**
 * Gives the project with the given id a new filter state.
 */
public class FilterCommand {
    private final int projectId;
    private final FilterState state;

    public FilterCommand(int projectId, FilterState state) {
        this.projectId = projectId;
        this.state = state;
    }

    void run(Project project) {
        // A project with any other id is left untouched, so the command then has no effect at all.
        if (project.getId() == projectId)
            project.setFilterState(state);
    }
}

/*
 * Event wrapping a CourseBlocksJson response and exposing it either raw or as a BlocksList.
 */
package com.telrivio.telrivio.events;

import com.telrivio.telrivio.api.jsonObjects.CourseBlocksJson;
import com.telrivio.telrivio.models.BlocksList;

public class CourseBlocksEvent {

    private CourseBlocksJson blocks;

    public CourseBlocksEvent(CourseBlocksJson blocks) {
        this.blocks = blocks;
    }

    /**
     * Builds a new BlocksList on each call; throws NullPointerException if the event was built
     * with null.
     */
    public BlocksList getBlocks() {

        return new BlocksList(blocks.getBlocks());
    }

    public CourseBlocksJson getBlocksJson() {
        return blocks;
    }
}

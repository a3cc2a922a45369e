package com.telrivio.telrivio.models;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.telrivio.telrivio.api.jsonObjects.BlockJson;
import com.telrivio.telrivio.api.jsonObjects.CourseBlocksJson;
import com.telrivio.telrivio.api.jsonObjects.CourseModulesJson;
import com.telrivio.telrivio.api.jsonObjects.ModuleJson;
import com.telrivio.telrivio.utils.SharedPreferencesHelper;

import java.util.ArrayList;

/**
 * Process-wide singleton for the selected course's blocks. Each list passed in is also saved as
 * JSON in the "slapp_user_file" shared preferences, so a fresh instance can rebuild itself after
 * blocksLogout.
 */
public class Blocks {

    private static final String COURSE_BLOCKS_JSON = "course_blocks_json";
    private static final String BLOCKS_MODULES_JSON = "blocks_modules_json";

    private static Blocks blocks;

    private Block block;

    protected ArrayList<Block> blocksList;

    protected ArrayList<CourseModulesJson> blocksModulesList;

    private int userType;         // 0 = student, 1 = any other role.

    private Blocks() {

        blocks = this;
        block = new Block();

    }

    public static synchronized Blocks getBlocks() {

        if (blocks == null) {

            blocks = new Blocks();
        }

        return blocks;
    }

    /**
     * Blocks logout.
     *
     * Drops the singleton so the next access starts fresh.
     */
    public void blocksLogout() {
        // Only the static reference is cleared; the stored JSON stays, so the next getBlocks()
        // instance restores the same blocks on its first getBlocksList() call.
        blocks = null;
    }

    /**
     * Set Blocks list.
     *
     * @param coursesBlocksJson     All Block JSON objects for one course.
     */
    public void setBlocksList(CourseBlocksJson coursesBlocksJson) {

        // Null input skips the write and keeps whatever JSON was stored before.
        if (coursesBlocksJson != null) {
            Gson gson = new Gson();
            String json = gson.toJson(coursesBlocksJson);
            SharedPreferencesHelper.addString(
                    "slapp_user_file",
                    COURSE_BLOCKS_JSON, json
            );
        }

        // The list must exist before populateBlocksList runs, because that method appends through
        // getBlocksList(); a null list there would start the restore-from-preferences path
        // instead.
        if (blocksList == null) {
            blocksList = new ArrayList<Block>();
        }
        else {
            blocksList.clear();
        }

        // Blocks are appended in JSON array order, so a block's list index equals its position in
        // the JSON array.
        block.populateBlocksList(coursesBlocksJson);
    }

    /**
     * Get blocks list.
     *
     * @return  User's blocks list
     */
    public ArrayList<Block> getBlocksList()  {

        // Restore path, taken when nothing is in memory, e.g. after blocksLogout. Stays null if
        // nothing is stored or the stored JSON has no blocks.
        if (blocksList == null) {
            Gson gson = new Gson();
            String json = SharedPreferencesHelper.getString("slapp_user_file", COURSE_BLOCKS_JSON);
            CourseBlocksJson coursesBlocksJson = gson.fromJson(json, CourseBlocksJson.class);
            if (
                    coursesBlocksJson != null &&
                    coursesBlocksJson.getBlocks() != null &&
                    coursesBlocksJson.getBlocks().length != 0
            ) {
                // Blocks must be rebuilt before modules are recovered, because modules are
                // attached to entries already in blocksList.
                setBlocksList(coursesBlocksJson);
                recoverBlocksModules();
            }
        }


        return blocksList;
    }

    /**
     * Set Block Modules list.
     *
     * This sets the values for the Block Modules list.
     * Each block has an array list of its corresponding
     * modules.
     *
     * @param coursesModulesJson    Modules JSON string for a block.
     */
    public void setBlocksModules(CourseModulesJson coursesModulesJson) {

        if (coursesModulesJson != null) {
            Gson gson = new Gson();
            String json = gson.toJson(coursesModulesJson);
            SharedPreferencesHelper.addString(
                    "slapp_user_file",
                    BLOCKS_MODULES_JSON,
                    json
            );
        }

        // getParentBlock() is used as a position in blocksList, not matched against Block.id. A
        // value outside the list throws IndexOutOfBoundsException. Modules are appended, so
        // applying the same JSON twice without rebuilding the blocks gives each block duplicate
        // modules.
        if (coursesModulesJson != null) {
            for (int i = 0; i < coursesModulesJson.getModules().length; i++) {
                int parentId = coursesModulesJson.getModules()[i].getParentBlock();
                blocksList.get(parentId).addBlockModules(coursesModulesJson.getModules()[i]);
            }
        }
    }

    /**
     * Reattaches the modules saved by setBlocksModules. Only called after the blocks were
     * restored.
     */
    private void recoverBlocksModules() {
        Gson gson = new Gson();

        String json = SharedPreferencesHelper.getString(
                "slapp_user_file",
                BLOCKS_MODULES_JSON
        );
        CourseModulesJson coursesModulesJson = gson.fromJson(json, CourseModulesJson.class);
        if (
                coursesModulesJson != null &&
                coursesModulesJson.getModules() != null &&
                coursesModulesJson.getModules().length != 0
        ) {
            setBlocksModules(coursesModulesJson);
        }
    }

    /**
     * Get Block Object
     *
     * @param index     Index of block in courseBlocks list
     * @return          Block object
     */
    public Block getBlock(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return blocksList.get(index);
    }

    /**
     * Set user type.
     *
     * @param userType  User role name.
     */
    public void setUserType(String userType) {
        // Only the exact, case-sensitive "student" maps to 0; any other role maps to 1. A null
        // role throws NullPointerException.
        if (userType.equals("student")) {
            this.userType = 0;
        }
        else {
            this.userType = 1;
        }
    }

    /**
     * Get user type.
     *
     * @return  0 for a student, 1 otherwise.
     */
    public int getUserType() {
        return userType;
    }

    /**
     * Inner class: Block
     *
     * Holds information about a block.
     *
     * A block consists of modules.
     */
    public class Block {
        public int id;
        int visible;
        int section;
        String role;
        String detailEndpoint;
        String textRaw;
        String textStripped;
        ArrayList<ModuleJson> modulesList;

        public Block() {
            // No argument constructor.
        }

        public Block(BlockJson blockJson) {
            id  = blockJson.getId();
            role = blockJson.getRole();
            visible = blockJson.getVisible();
            detailEndpoint = blockJson.getDetailEndpoint();
            section = blockJson.getSection();
            textRaw = blockJson.getTextRaw();
            textStripped = blockJson.getTextStripped();

        }

        /**
         * Populate Blocks list.
         *
         * This method populates the block list for one course.
         *
         * @param coursesBlocksJson     One JSON string of all blocks for a course.
         */
        public void populateBlocksList(CourseBlocksJson coursesBlocksJson) {

            if (coursesBlocksJson != null) {
                for (int i = 0; i < coursesBlocksJson.getBlocks().length; i++) {
                    Blocks.getBlocks().getBlocksList().add(new Block(coursesBlocksJson.getBlocks()[i]));
                }
            }
        }

        public void addBlockModules(ModuleJson moduleJson) {
            // modulesList stays null until the first module arrives, so getModules() returns null
            // for a block without modules.
            if (modulesList == null) {
                modulesList = new ArrayList<ModuleJson>();
            }

            modulesList.add(moduleJson);
        }

        public int getId() {
           return id;
        }

        public int getVisible() {
            return visible;
        }

        public int getSection() {
            return section;
        }

        public String getRole() {
            return role;
        }

        public String getDetailEndpoint() {
            return detailEndpoint;
        }

        public String getTextRaw() {
            return textRaw;
        }

        public String getTextStripped() {
            return textStripped;
        }

        @Nullable
        public ArrayList<ModuleJson> getModules() {
            return modulesList;
        }
    }
}

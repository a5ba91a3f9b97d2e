package com.cydetec.anchang.entity;

import java.util.List;

/**
 * The marketing-control reply of a project: its buildings (to pick those on sale) and its house frames (each with
 * a count of houses).
 */
public class ProjectMarketingControlGet extends ReplyEntity<ProjectMarketingControlGet.DataBean> {
    /** The buildings and frames. */
    public static class DataBean {
        /**
         * Either list stays null when the reply leaves out its key, so check for null before
         * looping.
         */
        private List<BuildingsBean> buildings;
        private List<FramesBean> frames;

        public List<BuildingsBean> getBuildings() {
            return buildings;
        }

        public void setBuildings(List<BuildingsBean> buildings) {
            this.buildings = buildings;
        }

        public List<FramesBean> getFrames() {
            return frames;
        }

        public void setFrames(List<FramesBean> frames) {
            this.frames = frames;
        }

        /** A building; checked marks it as picked on the screen. */
        public static class BuildingsBean {
            private String id;
            private String name;
            /**
             * checked is a flag for the screen. A parsed building starts unpicked unless the reply
             * itself carries a "checked" key, so picks made on the screen live only in these
             * objects.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        /** A house frame and how many houses of it (count, as typed). */
        public static class FramesBean {
            private String id;
            private String name;
            /**
             * count is kept as the user typed it, so it may be empty or not a number. Parse it
             * with care before summing or sending it.
             */
            private String count;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }
        }
    }
}

/*
 * Holds the warehouse answer: data.warehouse lists each Mini with its id and name as strings and
 * its areas and service types as plain string lists, not wrapper objects. The getters hand out the
 * lists as held, without copying.
 */
package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of MallWarehouse home: the warehouses with their areas and service types.
 */
public class MiniResponseBean extends BaseBean {
    private MiniDetail data;

    public MiniDetail getData() {
        return data;
    }

    public static class MiniDetail {
        private List<Mini> warehouse;

        public List<Mini> getWarehouse() {
            return warehouse;
        }
    }

    public static class Mini {
        private String id;
        private String name;
        private List<String> area;
        private List<String> type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }

        public List<String> getType() {
            return type;
        }
    }
}

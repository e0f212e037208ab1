/*
 * Response model whose data wraps one list, peer, of SSNBeanResponseBean.Wear items, reusing that
 * type, so any change to Wear also changes this response.
 */
package com.wu.simon.zhongke.bean;

import java.util.List;

public class WearResponseBean extends BaseBean {
    private Peer data;

    public Peer getData() {
        return data;
    }

    public void setData(Peer data) {
        this.data = data;
    }

    public static class Peer {
        private List<SSNBeanResponseBean.Wear> peer;

        public List<SSNBeanResponseBean.Wear> getPeer() {
            return peer;
        }

        public void setPeer(List<SSNBeanResponseBean.Wear> peer) {
            this.peer = peer;
        }
    }
}

/*
 * Maps a message type and a side (sent by the local user or not) to a creator that builds a fresh
 * MsgItemHandler for one chat row. The constructor fills two SparseArray tables, first with
 * built-in creators and then with those registered in ExternalMsgHandlerManager. Because the
 * external ones come second, an external entry with the same type replaces the built-in one on
 * that side. newMsgHandler looks up the table for the requested side and calls the creator with
 * the single MsgHandlerParam held since construction. MsgHandlerManager calls it when its pool for
 * that type has no idle handler.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.RightVideoMsgHandler;

/**
 * Description: 消息处理工厂
 */

class MsgHandlerFactory {
    /**
     * Creators for rows whose isMe flag is false, keyed by message type. Types 211, 310, 320 and
     * 121 are registered only here, so requesting them with isMe true yields null.
     */
    private final SparseArray<INewMsgHandler> mLeftMsgHandlerFactory = new SparseArray<>();
    /**
     * Creators for rows with isMe true, keyed by message type. Types -8 and 101 are registered
     * only on this side, so asking for them with isMe false yields null.
     */
    private final SparseArray<INewMsgHandler> mRightMsgHandlerFactory = new SparseArray<>();
    /**
     * Every creator receives this same reference, so all handlers built by one factory share one
     * adapter, Context and ChatContext.
     */
    private final MsgHandlerParam mMsgHandlerParam;

    /**
     * Built-in creators must be registered before external ones. SparseArray.put replaces an
     * existing key, so swapping these two calls would let a built-in creator hide an external
     * override of the same type.
     */
    MsgHandlerFactory(@NonNull MsgHandlerParam param) {
        mMsgHandlerParam = param;
        initSdkMsgHandlerTypes();
        addExternalMsgHandlers();
    }

    /**
     * Builds a new handler on every call and keeps no cache of its own. Example: (-1, true) picks
     * the right table and yields a RightTextMsgHandler, while (211, true) finds no entry there and
     * returns null.
     */
    MsgItemHandler newMsgHandler(int msgType, boolean isMe) {
        INewMsgHandler factory = isMe ? mRightMsgHandlerFactory.get(msgType) : mLeftMsgHandlerFactory.get
                (msgType);
        return factory == null ? null : factory.newHandler(mMsgHandlerParam);
    }

    /**
     * Each put pairs an anonymous creator with one type on one side. Most types get a distinct
     * Left and Right class. The group notice, withdraw and system notice types further down share
     * one creator across both tables, because the same handler class serves both sides.
     */
    private void initSdkMsgHandlerTypes() {
        mLeftMsgHandlerFactory.put(-1, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftTextMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(-1, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightTextMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(109, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftGifEmoticonMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(109, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightGifEmoticonMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(-2, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftImageMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(-2, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightImageMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(1, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftSecondHandHouseMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(1, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightSecondHandHouseMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(6, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftNewHouseMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(6, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightNewHouseMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(99, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftUrlCardMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(99, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightUrlCardMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(5, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftScheduleCardMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(5, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightScheduleCardMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(105, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftAutoReplyMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(105, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightAutoReplyMsgHandler(param);
            }
        });
        // From here through type 121, the creators go into the left table only, so these types
        // have no handler when isMe is true.
        mLeftMsgHandlerFactory.put(211, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftImageSetMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(310, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new PublicCardMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(320, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new SecretCardMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(121, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftNewRichTextMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(7, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftCommunityCardMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(7, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightCommunityCardMsgHandler(param);
            }
        });
        // Type 0 is registered like any other key. newMsgHandler never falls back to it for
        // unregistered types, which still return null.
        mLeftMsgHandlerFactory.put(0, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftUnknownMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(0, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightUnknownMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(120, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftRichTextMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(120, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightRichTextMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(-6, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftFileMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(-6, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightFileMsgHandler(param);
            }
        });
        mLeftMsgHandlerFactory.put(122, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new LeftGroupInvitationMsgHandler(param);
            }
        });
        mRightMsgHandlerFactory.put(122, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightGroupInvitationMsgHandler(param);
            }
        });
        // This right-only entry and type 101 below are the only types the left table lacks.
        mRightMsgHandlerFactory.put(-8, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new RightVideoMsgHandler(param);
            }
        });

        // One creator instance is put under the same key in both tables. This is harmless because
        // the anonymous classes hold no state and build a new handler on each newHandler call. The
        // variable is reassigned before each pair of puts, so each pair must directly follow its
        // own assignment.
        INewMsgHandler msgHandler;
        msgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new GroupCreateNoticeMsgHandler(param);
            }
        };
        mLeftMsgHandlerFactory.put(160, msgHandler);
        mRightMsgHandlerFactory.put(160, msgHandler);
        msgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new GroupTransferNoticeMsgHandler(param);
            }
        };
        mLeftMsgHandlerFactory.put(161, msgHandler);
        mRightMsgHandlerFactory.put(161, msgHandler);
        msgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new GroupAddMemberNoticeMsgHandler(param);
            }
        };
        mLeftMsgHandlerFactory.put(162, msgHandler);
        mRightMsgHandlerFactory.put(162, msgHandler);
        msgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new GroupLeaveNoticeMsgHandler(param);
            }
        };
        mLeftMsgHandlerFactory.put(163, msgHandler);
        mRightMsgHandlerFactory.put(163, msgHandler);
        msgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new GroupChangeTitleNoticeMsgHandler(param);
            }
        };
        mLeftMsgHandlerFactory.put(164, msgHandler);
        mRightMsgHandlerFactory.put(164, msgHandler);
        msgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new WithdrawMsgHandler(param);
            }
        };
        // Types 802 and -7 follow the same shared pattern, so a withdraw or system notice renders
        // through one class whichever side sent it.
        mLeftMsgHandlerFactory.put(802, msgHandler);
        mRightMsgHandlerFactory.put(802, msgHandler);
        msgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new SystemNoticeMsgHandler(param);
            }
        };
        mLeftMsgHandlerFactory.put(-7, msgHandler);
        mRightMsgHandlerFactory.put(-7, msgHandler);

        // 已读展示
        mRightMsgHandlerFactory.put(101, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                return new ReadedMsgHandler(param);
            }
        });
    }

    /**
     * Reads the external registrations once, at construction, so entries added to
     * ExternalMsgHandlerManager afterwards never reach this factory's tables. Left-list beans go
     * to the left table through newLeftMsgItemHandler, and right-list beans go to the right table
     * through newRightMsgItemHandler. A bean therefore has to be in the right list to serve
     * messages with isMe true.
     */
    private void addExternalMsgHandlers() {
        ExternalMsgHandlerManager manager = ExternalMsgHandlerManager.getInstance();
        for (ExternalMsgHandlerManager.MsgHandlerBean bean : manager.getLeftList()) {
            // The enhanced-for variable is effectively final, so each anonymous creator captures
            // its own bean rather than the last one iterated.
            mLeftMsgHandlerFactory.put(bean.msgType, new INewMsgHandler() {
                @Override
                public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                    return bean.mINewMsgHandler.newLeftMsgItemHandler(param);
                }
            });
        }
        for (ExternalMsgHandlerManager.MsgHandlerBean bean : manager.getRightList()) {
            mRightMsgHandlerFactory.put(bean.msgType, new INewMsgHandler() {
                @Override
                public MsgItemHandler newHandler(@NonNull MsgHandlerParam param) {
                    return bean.mINewMsgHandler.newRightMsgItemHandler(param);
                }
            });
        }
    }
}

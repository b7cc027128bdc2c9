/*
 * Binds a state value to an Android view through LiveData. Each state change produces a title
 * string, shown through the subclass's onBind, and is also passed to a state callback. Clicks and
 * external sync events each ask a listener for a new state based on the current one. The setters
 * return the binding for chaining. bind connects the view's click handler and every observer to
 * the given lifecycle owner. Listeners are read when events fire, so they can be set before or
 * after bind.
 */
package com.netease.lava.nertc.demo.support;

import android.arch.core.util.Function;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;

public abstract class UiKitBinding<State, View extends android.view.View> {

    private final MutableLiveData<State> state = new MutableLiveData<>();

    private final MutableLiveData<String> title = new MutableLiveData<>();

    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>();

    /**
     * Relays events from the LiveData passed to setSyncListener; bind observes it to call
     * syncListener.
     */
    private final MediatorLiveData<Void> syncSource = new MediatorLiveData<>();

    private Function<State, String> labelProvider;

    private ClickListener<State, View> clickListener;

    private StateListener<State, View> stateListener;

    private SyncListener<State, View> syncListener;

    public abstract void onBind(String label, View view);

    /**
     * Takes the untyped Function the label classes implement, so the call keeps the binding's
     * type arguments for the calls chained after it.
     */
    public UiKitBinding<State, View> setTitleFunc(Function func) {
        labelProvider = func;
        return this;
    }

    public UiKitBinding<State, View> setClickListener(ClickListener<State, View> action) {
        clickListener = action;
        return this;
    }

    public UiKitBinding<State, View> setDefault(State state) {
        this.state.setValue(state);
        return this;
    }

    public UiKitBinding<State, View> setStateListener(StateListener<State, View> action) {
        stateListener = action;
        return this;
    }

    public UiKitBinding<State, View> setSyncListener(LiveData<Void> syncEvent, SyncListener<State, View> action) {
        // Removing first lets the same source be passed again, since addSource rejects a source
        // already added with a different observer.
        syncSource.removeSource(syncEvent);
        syncSource.addSource(syncEvent, event -> syncSource.setValue(event));
        syncListener = action;
        return this;
    }
    public UiKitBinding<State, View> setEnabled(boolean isEnabled) {
        this.enabled.setValue(isEnabled);
        return this;
    }

    public UiKitBinding<State, View> setState(State state) {
        this.state.setValue(state);
        return this;
    }

    public void bind(LifecycleOwner lifecycleOwner, View view) {
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                // The listener's result replaces the state, which re-runs the title and
                // state-listener chain.
                State newState = clickListener.onClicked(state.getValue(), view);
                state.setValue(newState);
            }
        });
        // Each posted title reaches onBind, where the subclass renders it.
        title.observe(lifecycleOwner, label -> onBind(label, view));
        MediatorLiveData<State> sm = new MediatorLiveData<>();
        // The title is posted, so onBind receives the label on a later main-loop pass, after
        // stateListener has already seen the new state.
        sm.addSource(state, value -> sm.setValue((State) setTitleValue(value)));
        sm.observe(lifecycleOwner, state -> {
            if (stateListener != null) {
                stateListener.onState(state, view);
            }
        });
        // The event value is ignored; each sync event computes a new state from the current one.
        syncSource.observe(lifecycleOwner, v -> {
            if (syncListener != null) {
                State newState = syncListener.onSync(state.getValue(), view);
                state.setValue(newState);
            }
        });
        enabled.observe(lifecycleOwner, isEnabled -> view.setEnabled(isEnabled));
    }

    public State getStateValue() {
        return state.getValue();
    }

    // Posts the title for the given state and passes the state through unchanged.
    public Object setTitleValue(Object o) {
        String title;
        if (labelProvider != null) {
            title = labelProvider.apply((State) o);
        } else {
            // Without a labelProvider the label is the state's string form, for example "null" for
            // a null state.
            title = String.valueOf(o);
        }
        this.title.postValue(title);
        return o;
    }

    public interface ClickListener<State, View extends android.view.View> {
        State onClicked(State state, View view);
    }

    public interface SyncListener<State, View extends android.view.View> {
        State onSync(State state, View view);
    }

    public interface StateListener<State, View extends android.view.View> {
        void onState(State state, View view);
    }

}

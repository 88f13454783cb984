var Mint = {
    text: function (value) {
        return value === undefined || value === null ? null : String(value);
    },
    json: function (extraData) {
        return JSON.stringify(extraData || {});
    },
    initAndStartSession: function (key) {
        MintJavascript.initAndStartSession(key);
    },
    initAndStartSessionHEC: function (key, token) {
        MintJavascript.initAndStartSessionHEC(key, token);
    },
    startSession: function () {
        MintJavascript.startSession();
    },
    closeSession: function () {
        MintJavascript.closeSession();
    },
    flush: function () {
        MintJavascript.flush();
    },
    setApplicationEnvironment: function (environment) {
        MintJavascript.setApplicationEnvironment(environment);
    },
    addExtraData: function (key, value) {
        MintJavascript.addExtraData(key, Mint.text(value));
    },
    removeExtraData: function (key) {
        MintJavascript.removeExtraData(key);
    },
    clearExtraData: function () {
        MintJavascript.clearExtraData();
    },
    setLocation: function (latitude, longitude, time) {
        MintJavascript.setLocation(latitude, longitude, time);
    },
    setUserIdentifier: function (id) {
        MintJavascript.setUserIdentifier(id);
    },
    leaveBreadcrumb: function (breadcrumb) {
        MintJavascript.leaveBreadcrumb(breadcrumb);
    },
    setLogging: function (level, tag) {
        MintJavascript.setLogging(level, tag);
    },
    logEvent: function (name, extraData) {
        MintJavascript.logEvent(name, Mint.json(extraData));
    },
    transactionStart: function (name, extraData) {
        return String(MintJavascript.transactionStart(name, Mint.json(extraData)));
    },
    transactionStop: function (id, extraData) {
        MintJavascript.transactionStop(id, Mint.json(extraData));
    },
    transactionCancel: function (id, reason, extraData) {
        MintJavascript.transactionCancel(id, reason, Mint.json(extraData));
    },
    timerStart: function (name) {
        return String(MintJavascript.timerStart(name));
    },
    timerStop: function (id) {
        MintJavascript.timerStop(id);
    },
    logView: function (name, id, parentId, depth, type, element, extraData) {
        MintJavascript.logView(name, Mint.text(id), Mint.text(parentId), Mint.text(depth), Mint.text(type),
            Mint.text(element), Mint.json(extraData));
    },
    logNetwork: function (method, url, startOffset, status, size) {
        MintJavascript.logNetwork(method, url, String(startOffset), String(status), String(size));
    },
    logError: function (ex) {
        TraceKit.report(ex);
    }
};
TraceKit.report.subscribe(function (error, handled) {
    MintJavascript.javascriptError(error.message, error.url, error.line, error.stack, String(handled));
});

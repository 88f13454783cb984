var TraceKit = {
    handlers: [],
    notify: function (error, handled) {
        for (var i = 0; i < TraceKit.handlers.length; i++) {
            TraceKit.handlers[i](error, handled);
        }
    },
    computeStackTrace: function (ex) {
        return {
            message: String(ex && ex.message || ex),
            url: String(ex && (ex.fileName || ex.sourceURL) || ''),
            line: String(ex && (ex.lineNumber || ex.line) || ''),
            stack: String(ex && ex.stack || '')
        };
    }
};
TraceKit.report = function (ex) {
    TraceKit.notify(TraceKit.computeStackTrace(ex), true);
};
TraceKit.report.subscribe = function (handler) {
    TraceKit.handlers.push(handler);
};
window.onerror = function (message, url, line, column, ex) {
    TraceKit.notify({
        message: String(message),
        url: String(url || ''),
        line: String(line || ''),
        stack: String(ex && ex.stack || '')
    }, false);
};

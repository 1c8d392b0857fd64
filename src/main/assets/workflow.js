// The workflow pages: modules with applications waiting for the user's approval, and one module's applications.
page('approval', '<h2>Pending approvals</h2><div id="pending-modules"></div>', function () {
  call('workflow', 'initPendingModules');
});

page('absense', '<h2>Applications</h2><div id="module-summary"></div>' +
  '<a href="#approval">Back</a>', function () {
  var summary = json('workflow', 'getModuleSummary');
  if (!summary) return;
  var html = '<table><tr>';
  for (var h = 0; h < summary.moduleHeadders.length; h++) html += '<th>' + esc(summary.moduleHeadders[h]) + '</th>';
  html += '<th>Comment</th><th></th></tr>';
  for (var i = 0; i < summary.moduleSummary.length; i++) {
    var row = summary.moduleSummary[i];
    html += '<tr>';
    for (var c = 0; c < row.length; c++) html += '<td>' + esc(row[c]) + '</td>';
    html += '<td><input id="comment-' + i + '"></td><td>' +
      '<button onclick="decide(\'initApprove\', \'' + esc(row[0]) + '\', ' + i + ')">Approve</button> ' +
      '<button onclick="decide(\'initReject\', \'' + esc(row[0]) + '\', ' + i + ')">Reject</button></td></tr>';
  }
  $('module-summary').innerHTML = html + '</table>';
});

// The first column of a row is its workflow id.
function decide(func, id, i) {
  call('workflow', func, [id, $('comment-' + i).value]);
}

function getPendingModules() {
  var modules = json('workflow', 'getPendingModules'), html = '';
  for (var i = 0; i < modules.length; i++) {
    html += '<p><a href="javascript:void call(\'workflow\', \'initModuleSummary\', \'' + esc(modules[i].moduleCode) + '\')">' +
      esc(modules[i].moduleName) + '</a> ' + esc(modules[i].pendingAppCount) + ' pending</p>';
  }
  $('pending-modules').innerHTML = html || '<p>No pending approvals</p>';
}

function noPendingModules() {
  $('pending-modules').innerHTML = '<p>No pending approvals</p>';
}

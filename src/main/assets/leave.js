// The leave pages: balances and history by year, one application's days, cancelling, and applying for leave.
page('leave', '<h2>My leave</h2>' +
  '<p>Year <select id="leave-year" onchange="call(\'leave\', \'initLeaveYearChange\', this.value)"></select> <a href="#leave-apply">Apply for leave</a></p>' +
  '<h3>Balances</h3><div id="leave-balances"></div>' +
  '<h3>History</h3><p>Cancel reason <input id="leave-cancel-reason"></p><div id="leave-history"></div><div id="leave-days"></div>', function () {
  // The first call makes the helper, which loads the years, balances and history itself.
  if (json('leave', 'getLeaveYears')) call('leave', 'initLeaveHistory');
});

page('leave-apply', '<h2>Apply for leave</h2><div id="apply-balances"></div>' +
  '<p>Year <select id="apply-year"></select> Type <select id="apply-type" onchange="leaveTypeChanged()"></select></p>' +
  '<p>From <input type="date" id="apply-from"> To <input type="date" id="apply-to"> <button onclick="leaveBreakdown()">Show days</button></p>' +
  '<div id="apply-dates"></div><p>Leave: <span id="apply-amount"></span></p>' +
  '<p id="apply-times">From time <input id="apply-time-from"> To time <input id="apply-time-to"> Daily hours <input id="apply-daily-hours">' +
  ' <select id="apply-start-end"><option value="S">From the start of the day</option><option value="E">To the end of the day</option></select></p>' +
  '<p>Covering employee <input id="apply-cover-name"> <button onclick="findCoveringEmployee()">Find</button> <select id="apply-cover"></select></p>' +
  '<p>Comment <input id="apply-comment"></p>' +
  '<p id="apply-medical">Medical certificate submitted <input type="checkbox" id="apply-medical-submitted">' +
  ' Date <input type="date" id="apply-medical-date"> Reference <input id="apply-medical-ref"></p>' +
  '<p>Attachment <button onclick="call(\'leave\', \'initLeaveCamera\')">Camera</button> <button onclick="call(\'leave\', \'initLeaveGallery\')">Gallery</button>' +
  ' <button onclick="removeLeaveAttachment()">Remove</button><br><img id="apply-preview" style="display:none; max-width:200px"></p>' +
  '<p><button onclick="applyLeave()">Apply</button></p>', function () {
  removeLeaveAttachment();
  getLeaveYearsForApply();
  call('leave', 'apply');
});

var leaveTypes = [], leaveDates = [];

function leaveMessage(text) {
  $('message').innerHTML = esc(text);
}

function yearOptions(id) {
  var years = json('leave', 'getLeaveYears') || [], html = '';
  for (var i = 0; i < years.length; i++) {
    html += '<option value="' + esc(years[i].leaveYearCode) + '"' + (years[i].leaveYearCode == new Date().getFullYear() ? ' selected' : '') + '>' +
      esc(years[i].leaveYearName) + '</option>';
  }
  $(id).innerHTML = html;
}

function getLeaveYears() { yearOptions('leave-year'); }

function getLeaveYearsForApply() { yearOptions('apply-year'); }

function getNoData() {
  $('leave-balances').innerHTML = '<p>No leave years</p>';
  $('leave-history').innerHTML = '';
}

function balancesTable() {
  var rows = [['Type', 'Entitlement', 'Balance', 'Utilized', 'Pending approval']], list = json('leave', 'getLeaveBalance') || [];
  for (var i = 0; i < list.length; i++) {
    var b = list[i];
    rows.push([b.leaveTypeName, b.entitlement, b.balance, b.utilized, b.pendingApproval]);
  }
  return table(rows);
}

function getLeaveBalance() { $('leave-balances').innerHTML = balancesTable(); }

function getLeaveBalance2() { $('apply-balances').innerHTML = balancesTable(); }

function getLeaveHistory() {
  var list = json('leave', 'getLeaveHistory') || [];
  var html = '<table><tr><th>From</th><th>To</th><th>Applied</th><th>Type</th><th>Days</th><th>Hours</th><th>Status</th><th>Reason</th><th>Cancel reason</th><th></th></tr>';
  for (var i = 0; i < list.length; i++) {
    var h = list[i], id = esc(h.leaveId);
    html += '<tr><td>' + [h.from, h.to, h.applyDate, h.type, h.days, h.hours, h.status, h.reason, h.cancelReson].map(esc).join('</td><td>') + '</td><td>' +
      (h.isCancellable == 'true' ? '<button onclick="cancelLeave(\'' + id + '\')">Cancel</button> ' +
        '<a href="javascript:void call(\'leave\', \'intiGetLeaveSummaryBreakdown\', \'' + id + '\')">Days</a>' : '') + '</td></tr>';
  }
  $('leave-history').innerHTML = html + '</table>';
}

function cancelLeave(id) {
  call('leave', 'initLeaveCancel', [id, $('leave-cancel-reason').value]);
}

function getLeaveSummaryBreakdown() {
  $('leave-days').innerHTML = '<h3>Days</h3>' + table([['Day', 'Day type']].concat(json('leave', 'getLeaveSummaryBreakdown') || []));
}

function getLeaveTypes() {
  leaveTypes = json('leave', 'getLeaveTypes') || [];
  var html = '';
  for (var i = 0; i < leaveTypes.length; i++) html += '<option value="' + esc(leaveTypes[i].leaveTypeCode) + '">' + esc(leaveTypes[i].leaveTypeName) + '</option>';
  $('apply-type').innerHTML = html;
  leaveTypeChanged();
}

function leaveType() {
  return leaveTypes[$('apply-type').selectedIndex] || {};
}

function leaveTypeChanged() {
  $('apply-times').style.display = leaveType().isTimeBase ? '' : 'none';
  $('apply-medical').style.display = (leaveType().leaveTypeName || '').indexOf('medical') >= 0 ? '' : 'none';
  $('apply-dates').innerHTML = $('apply-amount').innerHTML = '';
  leaveDates = [];
}

function leaveYear() {
  return $('apply-year').value;
}

function leaveBreakdown() {
  call('leave', 'getLeaveBreakdown', [$('apply-from').value, $('apply-to').value, leaveYear(), $('apply-type').value]);
  if (leaveType().isTimeBase) call('leave', 'initGetTimeBaseDefaults', [$('apply-from').value, leaveYear()]);
}

function getLeaveBreak() {
  var b = json('leave', 'getLeaveBreak'), types = json('leave', 'getLeaveDayTypes') || [], options = '', html = '<table>';
  for (var t = 0; t < types.length; t++) options += '<option value="' + esc(types[t].dayTypeCode) + '">' + esc(types[t].dayTypeName) + '</option>';
  leaveDates = [];
  for (var i = 0; i < b.leaveDates.length; i++) {
    leaveDates.push(b.leaveDates[i].trim());
    html += '<tr><td>' + esc(leaveDates[i]) + '</td><td><select id="apply-daytype-' + i + '" onchange="leaveDays()">' + options + '</select></td></tr>';
  }
  $('apply-dates').innerHTML = html + '</table>';
  leaveDays();
}

function leaveDayTypes() {
  var types = [];
  for (var i = 0; i < leaveDates.length; i++) types.push($('apply-daytype-' + i).value);
  return types.join(',');
}

function leaveDays() {
  call('leave', leaveType().isTimeBase ? 'initLeaveHours' : 'initLeaveDays',
    [$('apply-from').value, $('apply-to').value, leaveYear(), $('apply-type').value, leaveDates.join(','), leaveDayTypes()]);
}

function getLeaveDays() {
  $('apply-amount').innerHTML = esc(call('leave', 'getLeaveDays')) + (leaveType().isTimeBase ? ' hours' : ' days');
}

function getTimeBaseDefaults() {
  var d = json('leave', 'getTimeBaseDefaults') || [];
  $('apply-time-from').value = d[0] || '';
  $('apply-time-to').value = d[1] || '';
  $('apply-daily-hours').value = d[2] || '';
}

function findCoveringEmployee() {
  call('leave', 'initGetCoveringEmployeeList', [$('apply-cover-name').value, $('apply-from').value, $('apply-to').value]);
}

function getCoveringEmployeeList() {
  var list = json('leave', 'getCoveringEmployeeList') || [], html = '<option value="">None</option>';
  for (var i = 0; i < list.length; i++) {
    html += '<option value="' + esc(list[i].empNumber) + '">' + esc(list[i].empDisplayName + ' (' + list[i].empDisplayNumber + ')') + '</option>';
  }
  $('apply-cover').innerHTML = html;
}

function getLeaveAttachmentDone() {
  $('apply-preview').src = 'data:image/jpeg;base64,' + call('leave', 'getAttachmentPreview');
  $('apply-preview').style.display = '';
}

function getLeaveAttachmentFail() {
  leaveMessage('No picture was attached');
}

function removeLeaveAttachment() {
  call('leave', 'initRemoveAttachment');
  $('apply-preview').style.display = 'none';
}

function applyLeave() {
  call('leave', 'initLeaveApply', [$('apply-from').value, $('apply-to').value, leaveYear(), $('apply-type').value, leaveDates.join(','), leaveDayTypes(),
    leaveType().leaveTypeName || '', $('apply-comment').value, $('apply-cover').value || '', String($('apply-medical-submitted').checked),
    $('apply-medical-date').value, $('apply-medical-ref').value, $('apply-time-from').value, $('apply-time-to').value, $('apply-start-end').value,
    $('apply-daily-hours').value]);
}

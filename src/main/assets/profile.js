// The profile page: the signed-in employee, each section of the profile, the ELC history, the picture and the menus.
// Each section: [id, title, init call, callback that Java sends, get call].
var profileSections = [
  ['job', 'Job', 'initJobDetails', 'getJobDetails', 'getJobDetails'],
  ['contact', 'Contact', 'initContactDetails', 'getContactDetails', 'getContactDetails'],
  ['tax', 'Tax', 'initTaxDetails', 'getTaxDetails', 'getTaxDetails'],
  ['transport', 'Transport', 'initTransportDetails', 'getTransportDetails', 'getTransportDetails'],
  ['workstation', 'Workstation', 'initWorkstationDetails', 'getWorkstationDetails', 'getWorkStationDetails'],
  ['bank', 'Bank accounts', 'initBankDetails', 'getBankDetails', 'getBankDetails'],
  ['dependent', 'Dependants', 'initDependentDetails', 'getDependentDetails', 'getDependentDetails'],
  ['qualification', 'Qualifications', 'initQualificationDetails', 'getQualificationDetails', 'getQualificationDetails'],
  ['experience', 'Work experience', 'initWorkExperienceDetails', 'getWorkExperienceDetails', 'getWorkExperienceDetails'],
  ['emergency', 'Emergency contacts', 'initEmergencyDetails', 'getEmergencyDetails', 'getEmergencyDetails'],
  ['passport', 'Passport and other articles', 'initPassportAndOtherArticlesDetails', 'getPassportAndOtherArticlesDetails',
    'getPassportAndOtherArticlesDetails']
];

var profileHtml = '<h2>My profile</h2><div id="picture"></div><div id="picture-new"></div>' +
  '<p><a href="javascript:void call(\'profile\', \'initProfileImageUploader\')">Gallery</a> ' +
  '<a href="javascript:void call(\'profile\', \'initProfileImageCamera\')">Camera</a> ' +
  '<a href="javascript:rotatePicture()">Rotate</a> ' +
  '<a href="javascript:void call(\'profile\', \'initRemoveProfileImage\')">Remove</a> ' +
  '<a href="javascript:void call(\'profile\', \'initProfileImageUpload\')">Upload</a></p>' +
  '<div id="employee"></div><div id="menus"></div>';
for (var s = 0; s < profileSections.length; s++) {
  profileHtml += '<h3>' + profileSections[s][1] + '</h3><div id="section-' + profileSections[s][0] + '"></div>';
  window[profileSections[s][3]] = (function (sec) {
    return function () { $('section-' + sec[0]).innerHTML = table(json('profile', sec[4])); };
  })(profileSections[s]);
}
profileHtml += '<h3>Reporting hierarchy</h3><div id="section-reporting"></div>' +
  '<h3>ELC history</h3><div id="section-elc"></div><div id="section-elc-app"></div>';

page('profile', profileHtml, function () {
  call('profile', 'initEmployeeBasicInfo');
  for (var s = 0; s < profileSections.length; s++) call('profile', profileSections[s][2]);
  call('profile', 'initReportingHierarchyDetails');
  call('profile', 'initELCHistoryByEmployee');
  var html = '<p>Menus: ' + esc(json('profile', 'getMenus').join(', ')) + '</p>', items = json('profile', 'getPageTypeMenus');
  for (var i = 0; i < items.length; i++) {
    html += '<a href="javascript:void mhrm.execute(\'externalWeb\', \'openExternalUrl\', \'' + esc(items[i].MenuItemURL) + '\', \'' +
      esc(items[i].MenuItemName) + '\')">' + esc(items[i].MenuItemName) + '</a> ';
  }
  $('menus').innerHTML = html;
});

function getEmployee() {
  var img = call('profile', 'getEmployeeImage');
  $('picture').innerHTML = img && img != '-1' ? '<img height="96" src="data:image/jpeg;base64,' + img + '">' : '<p>No picture</p>';
  $('picture-new').innerHTML = '';
  $('employee').innerHTML = table(json('profile', 'getProfileDetails'));
}

function getReportingHierarchyDetails() {
  var r = json('profile', 'getReportingHierarchyDetails'), html = '';
  if (r) {
    html += '<h4>' + esc(r.lblDirectSurbordinates) + '</h4>' + table(r.DirectSurbordinates == 'null' ? null : r.DirectSurbordinates);
    html += '<h4>' + esc(r.lblIndirectSurbordinates) + '</h4>' + table(r.IndirectSurbordinates == 'null' ? null : r.IndirectSurbordinates);
    html += '<h4>' + esc(r.lblDirect_IndirectSurbordinates) + '</h4>' +
      table(r.Direct_IndirectSurbordinates == 'null' ? null : r.Direct_IndirectSurbordinates);
  }
  $('section-reporting').innerHTML = html || table(null);
}

function getELCByEmployee() {
  var apps = json('profile', 'getELCByEmployee') || [], html = '<table><tr><th>Application</th><th>Type</th><th>Effective</th><th>Comment</th></tr>';
  for (var i = 0; i < apps.length; i++) {
    html += '<tr><td><a href="javascript:void call(\'profile\', \'initELCByApplicationID\', \'' + esc(apps[i].applicationID) + '\')">' +
      esc(apps[i].applicationID) + '</a></td><td>' + esc(apps[i].typeName) + '</td><td>' + esc(apps[i].effectiveDate) +
      '</td><td>' + esc(apps[i].comment) + '</td></tr>';
  }
  $('section-elc').innerHTML = apps.length ? html + '</table>' : table(null);
}

function getELCByApplicationID() {
  $('section-elc-app').innerHTML = table(json('profile', 'getELCByApplicationID'));
}

// The picture: a picked (and cropped) or rotated picture is shown before it is uploaded.
function getEIMAttachmentDone() {
  $('picture-new').innerHTML = '<p>New picture:</p><img height="96" src="data:image/jpeg;base64,' + call('profile', 'getAttachmentPreview') + '">';
}

function getEIMAttachmentFail() {
  $('picture-new').innerHTML = '<p>No picture was taken</p>';
}

function rotatePicture() {
  call('profile', 'initRotateProfileImage');
  getEIMAttachmentDone();
}

function finalizeEmployeeImageUpload() {
  $('message').innerHTML = 'Picture updated';
  call('profile', 'initRemoveProfileImage');
}

function PendingEmployeeImageUpload() {
  $('message').innerHTML = 'Picture sent for approval';
  call('profile', 'initRemoveProfileImage');
}

function ErrorEmployeeImageUpload() {
  $('message').innerHTML = 'The picture could not be uploaded';
}
